/*
 * Represents one chapter of a course with its list of DetailSectionBean sections, plus UI state
 * for selection, download and sort order. Most getters return fields as stored. getOffering_id and
 * getRegist_id supply fallbacks, and the latter borrows the static register id held by
 * CourseDetailActivity.
 */
package com.dramelia.mlds.business.course.bean;

import com.dramelia.mlds.business.course.view.CourseDetailActivity;
import com.dramelia.mlds.common.utils.StringUtils;

import java.util.ArrayList;

public class DetailChapterBean {

    private String my_id;
    private String name;
    private String offering_id;
    private String regist_id;
    /**
     * Not initialised here, so it stays null until setItemlist is called; check for null before
     * iterating.
     */
    private ArrayList<DetailSectionBean> itemlist;
    private String type;
    private boolean isChecked;
    private String course_id;
    private boolean hasDownload;
    private int sortId;

    public String getMy_id() {
        return my_id;
    }

    public void setMy_id(String my_id) {
        this.my_id = my_id;
    }

    /**
     * Unlike the course beans, the name has no NODATA fallback and may be null.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOffering_id() {
        return offering_id == null ? "" : offering_id;
    }

    public void setOffering_id(String offering_id) {
        this.offering_id = offering_id;
    }

    /**
     * When the field is empty, it is overwritten with CourseDetailActivity.register_id and kept.
     * Later calls return that copy even if the activity's value changes, and the fallback is tried
     * again only if the copied value was itself empty.
     */
    public String getRegist_id() {
        regist_id = StringUtils.isEmpty(regist_id) ? CourseDetailActivity.register_id : regist_id;
        return regist_id;
    }

    public void setRegist_id(String regist_id) {
        this.regist_id = regist_id;
    }

    public ArrayList<DetailSectionBean> getItemlist() {
        return itemlist;
    }

    public void setItemlist(ArrayList<DetailSectionBean> itemlist) {
        this.itemlist = itemlist;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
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
}
