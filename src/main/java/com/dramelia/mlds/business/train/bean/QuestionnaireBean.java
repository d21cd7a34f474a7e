/*
 * Describes one questionnaire, a survey or an assessment, with its title, kind, way of assessment,
 * linked activity, time window, completion flag and page URL; every field is stored and returned
 * unchanged, so the string getters return null until set.
 */
package com.dramelia.mlds.business.train.bean;

import java.io.Serializable;

/**
 *
 * @descp 问卷（调研、考核）
 */
public class QuestionnaireBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Identifier of the questionnaire itself; activity_id separately links it to an activity.
     */
    private String my_id;
    /** 标题 */
    private String title;
    /** 考核类型：1 班级 2 活动 */
    private String type;
    /** 考核方式，1 为在线 */
    private String assess_way;
    /** 活动id */
    private String activity_id;
    /** 开始时间 */
    private String start_time;
    /** 结束时间 */
    private String end_time;
    /** 是否已完成，非0为已完成 */
    private int is_done;
    /** 问卷页面地址 */
    private String url;

    public String getMy_id() {
        return my_id;
    }

    public void setMy_id(String my_id) {
        this.my_id = my_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Kept as text, so a check for online assessment compares against the string "1", not a
     * number.
     */
    public String getAssess_way() {
        return assess_way;
    }

    public void setAssess_way(String assess_way) {
        this.assess_way = assess_way;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    /**
     * Returns 0 until set, which the field's rule reads as not done; any other value, such as 1 or
     * 2, counts as done.
     */
    public int getIs_done() {
        return is_done;
    }

    public void setIs_done(int is_done) {
        this.is_done = is_done;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
