/*
 * Adds a topic id and optional search text to a map the caller supplies, changing that map in
 * place and returning it.
 */
package com.dramelia.mlds.component.http;

import java.util.Map;

public class TopicRequestParams extends BaseRequestParams{

    /**
     * 话题详情
     */
    public static Map<String,Object> detailsList(Map<String,Object> params,String id){
        params.put("id", id);
        return params;
    }

    /**
     * 话题详情列表
     */
    public static Map<String,Object> detailsSearchList(Map<String,Object> params,String id,String search){
        params.put("id", id);
        params.put("queryField", search);
        return params;
    }
}
