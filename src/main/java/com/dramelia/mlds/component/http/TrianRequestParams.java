/*
 * Builds parameter maps for training-project requests. Most methods delegate to the inherited
 * keyParams with one key, so for the same id the maps differ only in the key name (id, course_id,
 * survey_id, project_id or activity_id).
 */
package com.dramelia.mlds.component.http;

import java.util.Map;

/**
 * 培训项目 请求网络的参数
 */
public class TrianRequestParams extends BaseRequestParams{

    /**
     * 学员学习计划
     */
    public static Map<String,Object> trianListRequest(String id){
        return keyParams("id",id);
    }

    /**
     * 老师详情
     */
    public static Map<String,Object> lecturerDetail(String id){
        return keyParams("id",id);
    }

    /***
     * 培训报名
     */
    public static Map<String,Object> signUp(String id){
        return keyParams("id",id);
    }


    /**
     * 课程计划列表
     */
    public static Map<String,Object> scheduleList(String id){
        return keyParams("id",id);
    }

    /**
     * 课程计划详情
     */
    public static Map<String,Object> scheduleDetail(String trianId,String id){
        // The only builder here with two keys: it starts from sidParams and adds train_id and id.
        Map<String,Object> params=sidParams();
        params.put("train_id", trianId);
        params.put("id", id);
        return params;
    }

    /**
     * 验证是否能够查看课程
     */
    public static Map<String,Object> canViewCourseDetail(String id){
        // Builds the same map as courseDetail for the same id.
        return keyParams("course_id",id);
    }

    /**
     * 课程详情
     */
    public static Map<String,Object> courseDetail(String courseId){
        return keyParams("course_id",courseId);
    }

    /**
     * 问卷列表
     */
    public static Map<String,Object> questionnaireList(String id){
        return keyParams("id",id);
    }

    /**
     * 是否填写调查问卷
     */
    public static Map<String,Object> isResearch(String id){
        return keyParams("survey_id",id);
    }

    /**
     * 是否评估培训班
     */
    public static Map<String,Object> isAssessClass(String id){
        return keyParams("project_id",id);
    }

    /**
     * 是否评估课程
     */
    public static Map<String,Object> isAssessCourse(String id){
        return keyParams("activity_id",id);
    }
    /***获取签到表数据***/
    public static Map<String,Object> sign(String id){
        return keyParams("id",id);
    }
}
