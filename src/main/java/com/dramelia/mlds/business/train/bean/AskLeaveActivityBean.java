/*
 * Carries one activity that a leave request can cover, with its id, name and begin and end times,
 * all kept as strings exactly as set, so getters return null until set.
 */
package com.dramelia.mlds.business.train.bean;

import java.io.Serializable;

/**
 *
 * @descp 请假单中可请假的活动
 */
public class AskLeaveActivityBean implements Serializable {
    /**
     * The fixed serial version keeps serialized instances readable as long as the field set stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /** 活动id */
    private String course_id;
    /** 活动名称 */
    private String course_name;
    /** 开始时间 */
    private String begin_time;
    /** 结束时间 */
    private String end_time;

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
