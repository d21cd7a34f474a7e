/*
 * Describes one section of a chapter: ids, title, content URL, duration and lesson status, plus
 * client-side state for checkbox selection, download status, sort order and file size.
 * getTotal_time and getLesson_status normalise their values on read. Every other accessor passes
 * the field through unchanged.
 */
package com.dramelia.mlds.business.course.bean;

public class DetailSectionBean {
    private String my_id;  //小节ID
    private String control_no;
    private String title;
    private String content_url;
    private String total_time;
    private String lesson_status;
    private String parent_id;

    private boolean isChecked;
    /**
     * The field name starts with a capital letter, so setSizeUnit assigns it without this; the
     * parameter name differs only in case.
     */
    private String SizeUnit;

    private boolean hasDownload;

    private int sortId;   //排序id

    /**
     * fileSize is an int and showSize a float. Nothing here keeps them or SizeUnit in step, so
     * whoever sets one must set the others.
     */
    private int fileSize;
    private float showSize;


    private String type;

    public String getMy_id() {
        return my_id;
    }

    public void setMy_id(String my_id) {
        this.my_id = my_id;
    }

    public String getControl_no() {
        return control_no;
    }

    public void setControl_no(String control_no) {
        this.control_no = control_no;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }


    /**
     * Normalises the duration and writes it back. Null becomes "00:00:00", and everything from the
     * first dot on is cut, so "00:12:34.56" becomes "00:12:34". Because the field is overwritten,
     * the fractional part is lost after the first read.
     */
    public String getTotal_time() {
        if (total_time == null) {
            total_time = "00:00:00";
        }else if (total_time.contains(".")) {
            int index = total_time.indexOf(".");
            total_time = total_time.substring(0, index);
        }
        return total_time;
    }

    public void setTotal_time(String total_time) {
        this.total_time = total_time;
    }

    /**
     * Null reads as an empty string, so callers can compare the status with equals without a null
     * check.
     */
    public String getLesson_status() {
        return lesson_status == null ? "" : lesson_status;
    }


    public void setLesson_status(String lesson_status) {
        this.lesson_status = lesson_status;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getSizeUnit() {
        return SizeUnit;
    }

    public void setSizeUnit(String sizeUnit) {
        SizeUnit = sizeUnit;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public boolean isHasDownload() {
        return hasDownload;
    }

    public void setHasDownload(boolean hasDownload) {
        this.hasDownload = hasDownload;
    }

    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public float getShowSize() {
        return showSize;
    }

    public void setShowSize(float showSize) {
        this.showSize = showSize;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
