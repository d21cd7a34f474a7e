/*
 * Groups progress records under rId, oId, uId and sId, with one list of OfflineItemList and one of
 * OfflineHList, and stores them as a LitePal model. toString builds a JSON object by hand. It
 * writes the four ids as quoted strings, then both lists as arrays, each made from the elements'
 * own toString. orgName is kept on the object but not written into that JSON.
 */
package com.dramelia.mlds.business.offline.bean.upload;

import java.util.List;

import org.litepal.crud.DataSupport;

public class OfflineChapterString extends DataSupport
{
    private String orgName;
    private String rId;
    private String oId;
    private String uId;
    private String sId;
    private List<OfflineItemList> itemList;
    private List<OfflineHList> hList;

    public OfflineChapterString(String orgName,String rId,String oId,String uId,String sId,List<OfflineItemList> itemList,List<OfflineHList> hList)
    {
        this.orgName = orgName;
        this.rId = rId;
        this.oId = oId;
        this.uId = uId;
        this.sId = sId;
        this.itemList = itemList;
        this.hList = hList;
    }
    public String getOrgName() {
        return orgName;
    }
    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }
    public String getrId()
    {
        return rId;
    }

    public void setrId( String rId )
    {
        this.rId = rId;
    }

    public String getoId()
    {
        return oId;
    }

    public void setoId( String oId )
    {
        this.oId = oId;
    }

    public String getuId()
    {
        return uId;
    }

    public void setuId( String uId )
    {
        this.uId = uId;
    }

    public String getsId()
    {
        return sId;
    }

    public void setsId( String sId )
    {
        this.sId = sId;
    }

    public List<OfflineItemList> getItemList()
    {
        return itemList;
    }

    public void setItemList( List<OfflineItemList> itemList )
    {
        this.itemList = itemList;
    }

    public List<OfflineHList> gethList()
    {
        return hList;
    }

    public void sethList( List<OfflineHList> hList )
    {
        this.hList = hList;
    }

    /**
     * Both lists must be non-null because they are iterated directly, and a null id prints as the
     * text null inside quotes. With ids a, b, c, d, one item X and no h entries the result is
     * {"rId": "a" , "oId": "b" , "uId": "c" , "sId": "d","itemList": [X],"hList": []}.
     */
    @Override public String toString() {
        String finame = "{\"rId\": \"" + rId + "\" , \"oId\": \"" + oId + "\" , \"uId\": \""
                + uId + "\" , \"sId\": \"" + sId+"\",";
        String item_start = "\"itemList\": [";
        String item_content = "";
        int i = 0;
        for (OfflineItemList carchItemList : itemList) {
            // A comma follows every element except the last, checked by position: three items give
            // A,B,C and one item gives A.
            if (i != itemList.size() - 1) {
                item_content += carchItemList.toString() + ",";
            } else {
                item_content += carchItemList.toString();
            }
            i++;
        }
        String item_end = "],";
        String item = item_start + item_content + item_end;

        String hList_start = "\"hList\": [";
        String hList_content = "";
        int j = 0;
        // Joined the same way as itemList; an empty list yields "hList": [].
        for (OfflineHList carchHList : hList) {
            if (j != hList.size() -1) {
                hList_content += carchHList.toString() + ",";
            }else{
                hList_content += carchHList.toString();
            }
            j++;
        }
        // Closes both the array and the outer object.
        String hList_end = "]}";
        String hList = hList_start + hList_content + hList_end;
            return finame +item + hList;
    }

}
