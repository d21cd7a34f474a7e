/*
 * Serializable record of one simulated-exam attempt. Every getter except getExam_name returns its
 * field unchanged.
 */
package com.dramelia.mlds.business.exam.bean;

import java.io.Serializable;

/**
 * 历史记录Bean
 */
public class SimuExamHistoryBean implements Serializable{
	private static final long serialVersionUID = 1L;

    private String my_id;

    private String url;

    /**
     * Stored as a nullable Double, so callers must expect null.
     */
    private Double object_score;

    private String answer_time;

    private String exam_name;

    public String getMy_id() {
        return my_id;
    }

    public void setMy_id(String my_id) {
        this.my_id = my_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Double getObject_score() {
        return object_score;
    }

    public void setObject_score(Double object_score) {
        this.object_score = object_score;
    }

    /**
     * No default is applied, so a null answer time is passed straight to the formatter.
     */
    public String getAnswer_time() {
        return answer_time;
    }

    public void setAnswer_time(String answer_time) {
        this.answer_time = answer_time;
    }

    /**
     * A null exam name becomes "模拟考试", so the title passed on is never null.
     */
    public String getExam_name() {
        return exam_name == null ? "模拟考试" : exam_name;
    }

    public void setExam_name(String exam_name) {
        this.exam_name = exam_name;
    }
}
