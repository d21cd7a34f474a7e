/*
 * Holds the data for a leave request against a class: the class's name and id, a message, the
 * auditing user's id and name, an operate flag, a list of course entries and one more string.
 * Every getter returns its field as stored, with no defaulting, so a value never set reads back as
 * null. Implementing Serializable lets an instance, list included, be passed whole wherever Java
 * serialization is used.
 */
package com.dramelia.mlds.business.train.bean;

import java.io.Serializable;
import java.util.List;

/**
 *
 * @descp 请假
 */
public class AskLeaveBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps the stream id stable instead of letting the JVM compute one
     * from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private String class_name;
    private String msg;
    private String audit_user_id;
    private String audit_user_name;
    /**是否能操作*/
    private String is_can_opreate;
    private String defaultsap_qcqjqqks;
    /**班级课程信息*/
    private List<AskLeaveActivityBean> class_course;
    /**班级ID*/
    private String class_id;

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getAudit_user_id() {
        return audit_user_id;
    }

    public void setAudit_user_id(String audit_user_id) {
        this.audit_user_id = audit_user_id;
    }

    public String getAudit_user_name() {
        return audit_user_name;
    }

    public void setAudit_user_name(String audit_user_name) {
        this.audit_user_name = audit_user_name;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getIs_can_opreate() {
        return is_can_opreate;
    }

    public void setIs_can_opreate(String is_can_opreate) {
        this.is_can_opreate = is_can_opreate;
    }

    public String getDefaultsap_qcqjqqks() {
        return defaultsap_qcqjqqks;
    }

    public void setDefaultsap_qcqjqqks(String defaultsap_qcqjqqks) {
        this.defaultsap_qcqjqqks = defaultsap_qcqjqqks;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this bean.
     */
    public List<AskLeaveActivityBean> getClass_course() {
        return class_course;
    }

    public void setClass_course(List<AskLeaveActivityBean> class_course) {
        this.class_course = class_course;
    }

}
