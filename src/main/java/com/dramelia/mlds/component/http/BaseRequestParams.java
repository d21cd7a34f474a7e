/*
 * Shared builders that other request maps start from. sidParams reads the last UserBean row
 * through LitePal and puts its session id under sid, or an empty string when no user is stored.
 * The paging and key helpers then add their own fields on top of that map.
 */
package com.dramelia.mlds.component.http;

import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.common.utils.MapUtils;
import com.dramelia.mlds.common.utils.StringUtils;

import java.util.Map;

import org.litepal.crud.DataSupport;

public class BaseRequestParams {
    public static Map<String, Object> pageParams(int pageNumber) {
        Map<String, Object> params = sidParams();
        params.put("pageNumber", pageNumber);
        // The page size is fixed at 10, and city_id is always sent empty; use the two-argument
        // overload to choose the size.
        params.put("pageSize", 10);
        params.put("city_id", "");
        return params;
    }

    public static Map<String, Object> pageParams(int pageNumber, int pageSize) {
        Map<String, Object> params = sidParams();
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        params.put("city_id", "");
        return params;
    }

    public static Map<String, Object> sidParams() {
        Map<String, Object> params = MapUtils.crateMap();
        UserBean user = DataSupport.findLast(UserBean.class);
        params.put("sid", user == null ? "" : user.getSid());
        return params;
    }

    /**
     * An empty key adds nothing, so the result is then just the sid map; a null value is still
     * stored under a non-empty key.
     */
    public static Map<String, Object> keyParams(String key, String value) {
        Map<String, Object> params = sidParams();
        if (!StringUtils.isEmpty(key))
            params.put(key, value);
        return params;
    }

    public static Map<String, Object> keyParams(Map<String, Object> params, String key, String value) {
        // When MapUtils.isEmpty reports params as empty, a new sid map replaces it. The caller's
        // map is then left unchanged, so callers must use the returned map.
        if (MapUtils.isEmpty(params))
            params = sidParams();
        if (!StringUtils.isEmpty(key))
            params.put(key, value);
        return params;
    }
}
