/*
 * Wraps a list of OfflineChapterString and turns it into a JSON array by joining each element's
 * toString with commas. An empty list gives [], and a null list throws when toString iterates it.
 */
package com.dramelia.mlds.business.offline.bean.upload;

import java.util.List;

public class OfflineChapterStringList {

    private List<OfflineChapterString> offLineString;

    public OfflineChapterStringList(List<OfflineChapterString> offLineString) {
        this.offLineString = offLineString;
    }

    public List<OfflineChapterString> getOffLineString() {
        return offLineString;
    }

    public void setOffLineString(List<OfflineChapterString> offLineString) {
        this.offLineString = offLineString;
    }

    @Override public String toString() {
        String start = "[";
        String content = "";
        int i = 0;
        for (OfflineChapterString offLine : offLineString) {
            if (i != offLineString.size() - 1) {
                content += offLine.toString() + ",";
            } else {
                content += offLine.toString();
            }
            i++;
        }
        String end = "]";
        return start + content + end;
    }
}
