/*
 * Holds one course entry in a list; CourseController uses it as the parse type for every list tab.
 * Setters store raw values, and getters replace empty text with a fallback only when the value is
 * read.
 */
package com.dramelia.mlds.business.course.bean;

import com.dramelia.mlds.common.utils.StringUtils;

public class CourseBean {
    /**
     * Fallback returned by getName and getDescription when StringUtils.isEmpty reports the stored
     * value empty.
     */
    public static final String NODATA = "暂无";
    private String my_id;
    private String cover_url;
    private String description;
    private String name;
    private String score;
    private int study_num;
    private int completed_rate;
    private String exam_status;

    public String getMy_id() {
        return my_id;
    }

    public void setMy_id(String my_id) {
        this.my_id = my_id;
    }

    /**
     * An empty cover URL reads as an empty string rather than NODATA, so an image address never
     * turns into placeholder text.
     */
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

    public String getName() {
        return StringUtils.isEmpty(name) ? NODATA : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Empty score and exam_status read as "0", while study_num and completed_rate are ints that
     * read as 0 when unset.
     */
    public String getScore() {
        return StringUtils.isEmpty(score) ? "0" : score;
    }

    public void setScore(String score) {
        this.score = score;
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

    public String getExam_status() {
        return StringUtils.isEmpty(exam_status) ? "0" : exam_status;
    }

    public void setExam_status(String exam_status) {
        this.exam_status = exam_status;
    }

}
