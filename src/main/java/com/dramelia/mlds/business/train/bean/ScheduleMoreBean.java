/*
 * Holds the detail of one course shown when a course dot in the timetable is opened: its id, begin
 * and end dates, project class id, classroom names, course name, teacher names and a title.
 * ScheduleBean carries a list of these as its nested schedules. Only the two time getters apply a
 * default; every other getter returns its field as stored.
 */
package com.dramelia.mlds.business.train.bean;

import com.dramelia.mlds.common.base.bean.BaseBean;

import java.io.Serializable;

/**
 *
 * @descp 点小圆点展示课表详情
 */
public class ScheduleMoreBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String my_id;
    /** 课程开始日期 */
    private String begin_time;
    /** 课程结束日期 */
    private String end_time;
    /** 项目班级ID */
    private String project_class_id;
    /** 上课课程地址 */
    private String classroom_names;
    /** 课程名称 */
    private String activity_name;
    /** 授课老师 */
    private String teacher_names;
    /** 标题 */
    private String titile;

    /**
     * Following JavaBean naming, the property is titile, not title, so property-based mapping
     * binds to that spelling.
     */
    public String getTitile() {
        return titile;
    }

    public void setTitile(String titile) {
        this.titile = titile;
    }

    public String getMy_id() {
        return my_id;
    }

    public void setMy_id(String my_id) {
        this.my_id = my_id;
    }

    /**
     * Null reads as "0", the same default ScheduleBean uses, so detail and summary times fall back
     * alike.
     */
    public String getBegin_time() {
        return begin_time == null ? "0" : begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time == null ? "0" : end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getProject_class_id() {
        return project_class_id;
    }

    public void setProject_class_id(String project_class_id) {
        this.project_class_id = project_class_id;
    }

    public String getClassroom_names() {
        return classroom_names;
    }

    public void setClassroom_names(String classroom_names) {
        this.classroom_names = classroom_names;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public String getTeacher_names() {
        return teacher_names;
    }

    public void setTeacher_names(String teacher_names) {
        this.teacher_names = teacher_names;
    }

    /**
     * Prints raw fields, so a time that the getter would show as "0" appears here as null.
     */
    @Override
    public String toString() {
        return "ScheduleMoreBean [my_id=" + my_id + ", project_class_id=" + project_class_id
                + ", begin_time=" + begin_time + ", end_time=" + end_time
                + ", classroom_names=" + classroom_names + ", activity_name=" + activity_name
                + ", teacher_names=" + teacher_names + ", titile=" + titile + "]";
    }

}
