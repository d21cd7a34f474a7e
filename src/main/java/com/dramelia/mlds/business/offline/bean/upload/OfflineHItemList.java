/*
 * A LitePal row for one offline study session, filled through the full constructor. toString turns
 * it into JSON object text that carries four of its fields.
 */
package com.dramelia.mlds.business.offline.bean.upload;

import org.litepal.crud.DataSupport;

/**
 * 无网时一次学习的记录（时长、结束时间），联网后批量上传
 */
public class OfflineHItemList extends DataSupport
{
    private long id;
    private String orgName;
    private String user_id;
    private String registId;
    private String scromId;
    private String itemId;
    private String lessonStatus;
    private long sessionTime;// 本次学习时长(毫秒)
    private long endTime;// 结束时间(毫秒)

    /**
     * No-argument constructor for LitePal, which builds instances reflectively when loading rows.
     */
    public OfflineHItemList() {
    }

    public OfflineHItemList(String orgName, String user_id, String registId, String scromId, String itemId,
            String lessonStatus, long sessionTime, long endTime) {
        this.orgName = orgName;
        this.user_id = user_id;
        this.registId = registId;
        this.scromId = scromId;
        this.itemId = itemId;
        this.lessonStatus = lessonStatus;
        this.sessionTime = sessionTime;
        this.endTime = endTime;
    }

    public long getId() {
        return id;
    }

    /**
     * Builds the JSON by hand with itemId, lessonStatus, sessionTime and endTime only, each quoted
     * as a string. For example, a sessionTime of 90000 comes out as "sessionTime": "90000". The
     * organization, user, registration and scorm ids are left out.
     */
    @Override public String toString() {
        return "{\"itemId\": \"" + itemId + "\" , \"lessonStatus\": \"" + lessonStatus + "\" , \"sessionTime\": \""
                + sessionTime + "\" , \"endTime\": \"" + endTime + "\"}";
    }
}
