/*
 * Builds the parameter maps for question-and-answer requests. Most methods start from the
 * inherited sidParams, so every request carries the session id, and then add their own fields. The
 * two list filters work differently: they set is_resolved on a map the caller passes in and return
 * that same map, so they can be layered on a paging map from pageParams.
 */
package com.dramelia.mlds.component.http;

import com.dramelia.mlds.common.utils.StringUtils;

import java.util.Map;

public class AskRequestParams extends BaseRequestParams {

    //等待回答
    public static Map<String, Object> waitingAnswerList(Map<String, Object> params) {
        // This changes and returns the caller's own map, so params must not be null. "0" selects
        // unresolved questions, and solveAnswerList uses "1" for resolved ones.
        params.put("is_resolved", "0");
        return params;
    }

    //解决参数
    public static Map<String, Object> solveAnswerList(Map<String, Object> params) {
        params.put("is_resolved", "1");
        return params;
    }
//    提问详情列表id 列表中点击事件需要id所以单独封装
    public static Map<String, Object> askItemOnClick (String id){
        Map<String, Object> params = keyParams("id",id);
        return params;
    }
    //详情列表params
    public static Map<String, Object> answerList(Map<String, Object> map, String id) {
        map.put("id", id);
        return map;
    }
//    回复请求需要的途中ims和answer di
    public static Map<String,Object> replyList(String ims_id,String answer_id){
        Map<String,Object> params = sidParams();
        params.put("id", ims_id);
        params.put("answer_id",answer_id);
        return params;
    }
//    回复提交参数
    public static Map<String, Object> sendAnswer(String id, String content, String ansanswer_idwer) {
        Map<String, Object> params = sidParams();
        params.put("id", id);
        params.put("content", content);
        // answer_id is added only when ansanswer_idwer is non-empty; otherwise the map holds just
        // sid, id and content.
        if (!StringUtils.isEmpty(ansanswer_idwer))
            params.put("answer_id", ansanswer_idwer);
        return params;
    }

    //    最佳回答
    public static Map<String, Object> bestAnswer(String id, String aqId) {
        Map<String, Object> params = sidParams();
        params.put("id", id);
        params.put("aq_id", aqId);
        return params;
    }
//    提问问题
    public static Map<String ,Object> raiseQuestions (String title){
        Map<String,Object> params = sidParams();
        params.put("title",title);
        // content is always sent as an empty string, so only the title carries the question text.
        params.put("content","");
        return params;

    }

}
