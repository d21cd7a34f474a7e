/*
 * Describes one entry in a day's timetable, either a training title row or a course-dot row as
 * told by type, with times, place, teacher names and an optional nested list of ScheduleMoreBean
 * details and their count. Getters fill defaults when a field was never set: times read as "0",
 * type as "2" and course id as an empty string, while title and location go through BaseBean's
 * isEmpty helper. toString prints the raw fields, so it shows null where a getter would have
 * substituted a default.
 */
package com.dramelia.mlds.business.train.bean;

import com.dramelia.mlds.common.base.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 *
 * @descp 当日课表Bean
 */
public class ScheduleBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String my_id;
    /**标题*/
    private String title;
    /**开始时间*/
    private String begin_time;
    /**结束时间*/
    private String end_time;
    /**课程地点*/
    private String location;
    /**是否显示开始结束时间*/
    private String show_time;
    /**课程标识,1代表培训标题，2代表课程圆点*/
    private String type;
    /**如果该课程为同一组内课程存在课程ID（查询详情需要）*/
    private String course_id;
    /** 上课课程时间 */
    private String dateStr;

    /** 课程数量 */
    private int schedules_count = -1;
    /** 课程内容 */
    private List<ScheduleMoreBean> schedules;

    /**网上授课课表教师姓名*/
    private String activity_teachers;

    public String getActivity_teachers() {
        return activity_teachers;
    }

    public void setActivity_teachers(String activity_teachers) {
        this.activity_teachers = activity_teachers;
    }

    /**
     * The count starts at -1, a value no list size can take, so a caller can tell a count that was
     * never set from an explicit zero; it is stored separately and is not derived from schedules.
     */
    public int getSchedules_count() {
        return schedules_count;
    }

    public void setSchedules_count(int schedules_count) {
        this.schedules_count = schedules_count;
    }

    public List<ScheduleMoreBean> getSchedules() {
        return schedules;
    }

    public void setSchedules(List<ScheduleMoreBean> schedules) {
        this.schedules = schedules;
    }

    public String getMy_id() {
        return my_id;
    }

    public void setMy_id(String my_id) {
        this.my_id = my_id;
    }

    public String getTitle() {
        return isEmpty(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A missing begin time reads as the string "0" rather than null, so callers that compare or
     * parse it get a value; ScheduleMoreBean uses the same default.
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

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public String getLocation() {
        return isEmpty(location);
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getShow_time() {
        return show_time;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }

    /**
     * A missing type reads as "2", which the field comment lists as the course-dot kind, so an
     * untyped entry is treated as a course rather than a training title.
     */
    public String getType() {
        return type == null ? "2" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCourse_id() {
        return course_id == null ? "" : course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    @Override
    public String toString() {
        return "ScheduleBean [my_id=" + my_id + ", title=" + title
                + ", begin_time=" + begin_time + ", end_time=" + end_time
                + ", location=" + location + ", show_time=" + show_time
                + ", type=" + type + ", course_id=" + course_id + ", dateStr=" + dateStr
                + ", schedules=" + schedules + ", schedules_count=" + schedules_count + "]";
    }

}
