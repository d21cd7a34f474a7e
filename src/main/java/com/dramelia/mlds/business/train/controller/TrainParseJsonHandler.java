/*
 * Turns a class-detail JSON string into a TrainClassDetail, then parses the "teacher_list" member
 * separately into LecturerBean objects and attaches them. On a fastjson JSONException it prints
 * the trace and returns null, so callers must check for null.
 */
package com.dramelia.mlds.business.train.controller;

import com.alibaba.fastjson.JSONException;
import com.dramelia.mlds.business.train.bean.LecturerBean;
import com.dramelia.mlds.business.train.bean.TrainClassDetail;
import com.dramelia.mlds.common.utils.JsonUtils;

import java.util.List;

/**
 * 专门负责解析json并把它映射成bean的类
 */

public class TrainParseJsonHandler {

    public static TrainClassDetail parseJson(String json) {
        TrainClassDetail detail;
        try {
            detail = JsonUtils.parseToObjectBean(json, TrainClassDetail.class);

            List<LecturerBean> lecturers = JsonUtils.parseToObjectList(JsonUtils.getKeyResult(json, "teacher_list"), LecturerBean.class);
            detail.setLecturerList(lecturers);

        } catch (JSONException e) {
            e.printStackTrace();
            detail = null;
        }
        return detail;
    }
}
