/*
 * Holds one training class row as used by several lists: the latest openings, the user's own
 * classes and the reschedule list. The general fields give the class, its activity and enrolment
 * windows and the class and student statuses. A second set of camel-case fields, beginTime,
 * endTime, trainAddress and classroom, sits beside begin_time and end_time, and the field comments
 * tie it to the reschedule list. All values are strings stored as set, and getters return null
 * until set.
 */
package com.dramelia.mlds.business.train.bean;

import java.io.Serializable;

/**
 *
 * @descp 培训班列表项（最新开班、我的培训班、改期列表）
 */
public class TrainClassBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Class identifier; class_user_id separately identifies this user's enrolment in the class.
     */
    private String my_id;
    /** 班级名称 */
    private String name;
    /** 活动开始时间 */
    private String begin_time;
    /** 活动结束时间 */
    private String end_time;
    /** 报名开始时间 */
    private String apply_begin_time;
    /** 报名结束时间 */
    private String apply_end_time;
    /** 班级状态 */
    private String status;
    /** 学员状态 */
    private String user_status;
    /** 是否在培训开始之前("true") */
    private String is_day_before;
    /** 报名状态，数字文本，3为已通过 */
    private String is_applied;
    /** 封面 */
    private String image_url;
    /** 学员报名id */
    private String class_user_id;
    private String if_sap;
    /** 改期列表：开始时间 */
    private String beginTime;
    /** 改期列表：结束时间 */
    private String endTime;
    /** 改期列表：培训地点 */
    private String trainAddress;
    /** 改期列表：培训教室 */
    private String classroom;

    public String getMy_id() {
        return my_id;
    }

    public void setMy_id(String my_id) {
        this.my_id = my_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getApply_begin_time() {
        return apply_begin_time;
    }

    public void setApply_begin_time(String apply_begin_time) {
        this.apply_begin_time = apply_begin_time;
    }

    public String getApply_end_time() {
        return apply_end_time;
    }

    public void setApply_end_time(String apply_end_time) {
        this.apply_end_time = apply_end_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUser_status() {
        return user_status;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }

    /**
     * A string flag, so callers test it with "true".equals(...) rather than as a boolean; null
     * when unset.
     */
    public String getIs_day_before() {
        return is_day_before;
    }

    public void setIs_day_before(String is_day_before) {
        this.is_day_before = is_day_before;
    }

    /**
     * Numeric text rather than an int, so the approved case is the string "3" and an unset value
     * is null, not 0.
     */
    public String getIs_applied() {
        return is_applied;
    }

    public void setIs_applied(String is_applied) {
        this.is_applied = is_applied;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getClass_user_id() {
        return class_user_id;
    }

    public void setClass_user_id(String class_user_id) {
        this.class_user_id = class_user_id;
    }

    public String getIf_sap() {
        return if_sap;
    }

    public void setIf_sap(String if_sap) {
        this.if_sap = if_sap;
    }

    /**
     * Separate from getBegin_time: this holds the reschedule list's time, and nothing here copies
     * one field into the other.
     */
    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTrainAddress() {
        return trainAddress;
    }

    public void setTrainAddress(String trainAddress) {
        this.trainAddress = trainAddress;
    }

    public String getClassroom() {
        return classroom;
    }

    public void setClassroom(String classroom) {
        this.classroom = classroom;
    }
}
