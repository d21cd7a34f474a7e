/*
 * Holds one exam's result and pass rules, with a list of DetailExamPolicyBean entries. Numbers use
 * boxed types, so absent values stay null, and only getExam_score turns null into 0.0.
 */
package com.dramelia.mlds.business.course.bean;

import java.util.ArrayList;

public class DetailExamBean {
    private String exam_id;
    /**
     * Boxed, so getScore and getPass_score can return null. Unboxing either into int or double
     * without a check throws NullPointerException.
     */
    private Integer score;
    private Double exam_score;
    private String exam_status;
    private String active_id;
    private Double pass_score;
    private ArrayList<DetailExamPolicyBean> policy_detail;

    public String getExam_id() {
        return exam_id;
    }

    public void setExam_id(String exam_id) {
        this.exam_id = exam_id;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Double getExam_score() {
        return exam_score == null ? 0.0 : exam_score;
    }

    public void setExam_score(Double exam_score) {
        this.exam_score = exam_score;
    }

    public String getExam_status() {
        return exam_status;
    }

    public void setExam_status(String exam_status) {
        this.exam_status = exam_status;
    }

    /**
     * Returns the field's own list rather than a copy, so a caller's changes show up in this bean;
     * the result may be null.
     */
    public ArrayList<DetailExamPolicyBean> getPolicy_detail() {
        return policy_detail;
    }

    public void setPolicy_detail(ArrayList<DetailExamPolicyBean> policy_detail) {
        this.policy_detail = policy_detail;
    }

    public String getActive_id() {
        return active_id;
    }

    public void setActive_id(String active_id) {
        this.active_id = active_id;
    }

    public Double getPass_score() {
        return pass_score;
    }

    public void setPass_score(Double pass_score) {
        this.pass_score = pass_score;
    }
}
