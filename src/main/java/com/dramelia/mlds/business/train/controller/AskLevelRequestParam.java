/*
 * Builds the request parameter maps for the training leave screens: asking for leave, cancelling,
 * switching periods, calculating absence hours and saving a leave request. Each method makes a new
 * HashMap, puts the session id of the last stored UserBean under "sid", and then copies its string
 * arguments under fixed keys. A UserBean must already be stored before any call, because getSid is
 * called straight on the lookup result.
 */
package com.dramelia.mlds.business.train.controller;

import com.dramelia.mlds.common.base.bean.UserBean;

import java.util.HashMap;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 请假操作的请求参数
 */
public class AskLevelRequestParam {

    /**
     * Only the session id and the class id go in. The class id key here is "class_id", while the
     * cancel and period maps send the same kind of value as "projectClassId".
     */
    public static Map<String, Object> toAskLeavelRequest(String class_id) {
        Map<String, Object> map = new HashMap<>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("class_id", class_id);
        return map;
    }

    /**
     * 请求取消参数
     */
    public static Map<String, Object> toAskQuxiaoRequest(String class_id, String classUserId, String ifSap) {
        Map<String, Object> map = new HashMap<>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("projectClassId", class_id);
        map.put("classUserId", classUserId);
        map.put("ifSap", ifSap);
        return map;
    }

    /**
     * 切换期数用
     */
    public static Map<String, Object> changePeriods(String class_id, String classUserId) {
        // Same keys as the cancel map, without "ifSap".
        Map<String, Object> map = new HashMap<>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("projectClassId", class_id);
        map.put("classUserId", classUserId);

        return map;
    }

    /**
     * Carries only the activity, the attendance type, the time range and the defaultsap_qcqjqqks
     * value used for the hour calculation. No class id is sent.
     */
    public static Map<String, Object> calcAbsenceHoursRequest(String activity_id,
                                                              String attendance_type,
                                                              String begin_time,
                                                              String end_time,
                                                              String defaultsap_qcqjqqks) {
        Map<String, Object> map = new HashMap<>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("activity_id", activity_id);
        map.put("attendance_type", attendance_type);
        map.put("begin_time", begin_time);
        map.put("end_time", end_time);
        map.put("defaultsap_qcqjqqks", defaultsap_qcqjqqks);
        return map;
    }

    //请假
    public static Map<String, Object> saveAskLeaveRequest(String class_id,
                                                          String activity_id,
                                                          String attendance_type,
                                                          String begin_time,
                                                          String end_time,
                                                          String loss_course_time,
                                                          String ask_leave_reason,
                                                          String description,
                                                          String audit_user_id) {
        // Compared with the calculation map, this one adds the class id, the lost course time, the
        // reason, the description and the audit user, and leaves out defaultsap_qcqjqqks. Values
        // pass through unchecked, so a null argument becomes a null entry in the HashMap.
        Map<String, Object> map = new HashMap<>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("class_id", class_id);
        map.put("activity_id", activity_id);
        map.put("attendance_type", attendance_type);
        map.put("begin_time", begin_time);
        map.put("end_time", end_time);
        map.put("loss_course_time", loss_course_time);
        map.put("ask_leave_reason", ask_leave_reason);
        map.put("description", description);
        map.put("audit_user_id", audit_user_id);
        return map;
    }

}
