/*
 * Stores one group of OfflineHItemList records as a LitePal model, together with organisation,
 * user, regist, scrom and item ids. Only hItemList goes into toString, which returns {"hItemList":
 * [...]} with each entry's own toString joined by commas. The ids are kept on the object but left
 * out of that JSON.
 */
package com.dramelia.mlds.business.offline.bean.upload;

import java.util.List;

import org.litepal.crud.DataSupport;

public class OfflineHList extends DataSupport
{
    private String orgName;
    private String user_id;
    private String registId;
    private String scromId;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    private String itemId;
    private List<OfflineHItemList> hItemList;

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public OfflineHList(String orgName, String user_id, String registId, String scromId, String itemId, List<OfflineHItemList> hItemList) {
        this.orgName = orgName;
        this.user_id = user_id;
        this.registId = registId;
        this.scromId = scromId;
        this.itemId = itemId;
        this.hItemList = hItemList;
    }

    public String getRegistId()
    {
        return registId;
    }

    public void setRegistId( String registId )
    {
        this.registId = registId;
    }

    public String getItemId()
    {
        return itemId;
    }

    public String getScromId() {
        return scromId;
    }

    public void setScromId(String scromId) {
        this.scromId = scromId;
    }

    public void setItemId( String itemId )
    {
        this.itemId = itemId;
    }

    /**
     * Sets only the entry list; every id field stays null.
     */
    public OfflineHList( List<OfflineHItemList> hItemList ) {
        this.hItemList = hItemList;
    }

    public List<OfflineHItemList> gethItemList()
    {
        return hItemList;
    }

    public void sethItemList( List<OfflineHItemList> hItemList )
    {
        this.hItemList = hItemList;
    }

    /**
     * hItemList must be non-null; an empty list yields {"hItemList": []}, and two entries A and B
     * yield {"hItemList": [A,B]}.
     */
    @Override public String toString() {
        String start = "{\"hItemList\": [";
        String content = "";
        int i = 0;
        for ( OfflineHItemList carchHitem : hItemList ) {
            if ( i != hItemList.size() - 1 ) {
                content += carchHitem.toString() + ",";
            } else {
                content += carchHitem.toString();
            }
            i++;
        }
        String end = "]}";
        return start + content + end;
    }
}
