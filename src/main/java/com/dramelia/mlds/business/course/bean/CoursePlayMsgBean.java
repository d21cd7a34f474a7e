/*
 * Serializable holder for a playback record: the stored resume point (suspenddata) and an item
 * history id, each read back with a fallback.
 */
package com.dramelia.mlds.business.course.bean;

import com.dramelia.mlds.common.utils.StringUtils;

import java.io.Serializable;

public class CoursePlayMsgBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String suspenddata; //断点

    private String itemHistoryId;
    /**
     * Reads as "0" when StringUtils.isEmpty reports it empty.
     */
    public String getSuspenddata() {
        return StringUtils.isEmpty(suspenddata) ? "0" : suspenddata;
    }

    public void setSuspenddata(String suspenddata) {
        this.suspenddata = suspenddata;
    }

    /**
     * Only null is replaced here, so an empty string set through the setter is returned as is.
     */
    public String getItemHistoryId() {
        return itemHistoryId == null ? "" : itemHistoryId;
    }

    public void setItemHistoryId(String itemHistoryId) {
        this.itemHistoryId = itemHistoryId;
    }
}
