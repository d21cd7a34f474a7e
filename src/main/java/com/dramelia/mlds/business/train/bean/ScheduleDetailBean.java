/*
 * Extends a schedule entry with a description and a list of lecturers, adding these detail fields
 * on top of those ScheduleBean already carries.
 */
package com.dramelia.mlds.business.train.bean;

import java.util.List;

/**
 *
 * @descp 日程活动详情
 */
public class ScheduleDetailBean extends ScheduleBean {
    private static final long serialVersionUID = 1L;

    /** 说明 */
    private String description;
    /** 讲师 */
    private List<LecturerBean> teacherlist;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the list as set, so it is null if it was never set.
     */
    public List<LecturerBean> getTeacherlist() {
        return teacherlist;
    }

    public void setTeacherlist(List<LecturerBean> teacherlist) {
        this.teacherlist = teacherlist;
    }
}
