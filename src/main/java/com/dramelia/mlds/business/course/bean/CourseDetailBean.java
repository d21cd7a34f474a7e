/*
 * Carries the detail of one course, as built by CourseController.parseDetailBean from the
 * course/detail response, and is Serializable so it can be passed whole. Text getters swap empty
 * values for NODATA, an empty string or "0" at read time. Int counts and flags come back exactly
 * as stored.
 */
package com.dramelia.mlds.business.course.bean;

import com.dramelia.mlds.common.utils.StringUtils;

import java.io.Serializable;

public class CourseDetailBean implements Serializable{
    /**
     * Kept constant so that Java serialization accepts instances written with the same value.
     * Fields added later read back with their default values.
     */
    private static final long serialVersionUID = 1L;


    /**
     * Same placeholder text as CourseBean.NODATA but declared separately, so changing one does not
     * change the other.
     */
    public final static String NODATA="暂无";

    private String my_id;
    private String name;
    private String register_id;
    private String category_name; //所属专业
    private int course_hour;

    private String publish_name; //发布公司

    /**
     * is_applied and is_scored are plain ints with no getter fallback, so an unset value reads as
     * 0.
     */
    private int is_applied;

    private int study_num;  //学习人数
    private int completed_rate; //完成度

    private String cover_url;
    private String score;
    private String description;

    private int is_scored;
    private String offering_id;
    private String has_exam;

    public String getPublish_name() {
        return StringUtils.isEmpty(publish_name) ? NODATA : publish_name;
    }

    public void setPublish_name(String publish_name) {
        this.publish_name = publish_name;
    }

    public String getMy_id() {
        return my_id;
    }

    public void setMy_id(String my_id) {
        this.my_id = my_id;
    }

    public int getIs_applied() {
        return is_applied;
    }

    public void setIs_applied(int is_applied) {
        this.is_applied = is_applied;
    }

    public String getName() {
        return StringUtils.isEmpty(name) ? NODATA : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory_name() {
        return StringUtils.isEmpty(category_name) ? NODATA : category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public int getCourse_hour() {
        return course_hour;
    }

    public void setCourse_hour(int course_hour) {
        this.course_hour = course_hour;
    }

    public int getStudy_num() {
        return study_num;
    }

    public void setStudy_num(int study_num) {
        this.study_num = study_num;
    }

    public int getCompleted_rate() {
        return completed_rate;
    }

    public void setCompleted_rate(int completed_rate) {
        this.completed_rate = completed_rate;
    }

    /**
     * Score falls back to "0" when empty, matching CourseBean.getScore.
     */
    public String getScore() {
        return StringUtils.isEmpty(score) ? "0" : score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getCover_url() {
        return StringUtils.isEmpty(cover_url) ? "" : cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getDescription() {
        return StringUtils.isEmpty(description) ? NODATA : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * offering_id and register_id fall back to an empty string rather than NODATA, so an empty id
     * never becomes placeholder text.
     */
    public String getOffering_id() {
        return StringUtils.isEmpty(offering_id) ? "" : offering_id;
    }

    public void setOffering_id(String offering_id) {
        this.offering_id = offering_id;
    }

    public int getIs_scored() {
        return is_scored;
    }

    public void setIs_scored(int is_scored) {
        this.is_scored = is_scored;
    }

    public String getRegister_id() {
        return StringUtils.isEmpty(register_id) ? "" : register_id;
    }

    public void setRegister_id(String register_id) {
        this.register_id = register_id;
    }

    /**
     * has_exam is a string, unlike the int flags above, and reads as "0" when empty, so compare it
     * as a string, not as a number.
     */
    public String getHas_exam() {
        return StringUtils.isEmpty(has_exam) ? "0" : has_exam;
    }

    public void setHas_exam(String has_exam) {
        this.has_exam = has_exam;
    }
}
