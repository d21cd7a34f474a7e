/*
 * Holds a list of OfflineFail entries and a status string, with a no-argument constructor, plain
 * accessors and no logic of its own.
 */
package com.dramelia.mlds.business.offline.bean.upload;

import java.util.List;

public class OfflineFailList {
    private List<OfflineFail> failList;
    private String status;

    public OfflineFailList() {
    }

    public List<OfflineFail> getFailList() {
        return failList;
    }

    public void setFailList(List<OfflineFail> failList) {
        this.failList = failList;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
