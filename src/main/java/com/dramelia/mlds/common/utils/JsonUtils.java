/*
 * Wraps fastjson for parsing beans, lists and single keys, and reads the server's code and data
 * fields from an already parsed JSONObject.
 */
package com.dramelia.mlds.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * fastjson解析工具类，解析错误时抛出fastjson的JSONException
 */
public class JsonUtils {

	/** 请求成功的code */
	private static final String SUCCESS_CODE = "0000";

	public static <T> T parseToObjectBean(String json, Class<T> clazz) {
		return JSON.parseObject(json, clazz);
	}

	public static <T> List<T> parseToObjectList(String json, Class<T> clazz) {
		return JSON.parseArray(json, clazz);
	}

	/** 取json对象中key的值（对象和数组为json字符串），json为空时返回null */
	public static String getKeyResult(String json, String key) {
		JSONObject object = JSON.parseObject(json);
		return object == null ? null : object.getString(key);
	}

	/** 服务器返回的code是否为成功 */
	public static boolean isRequestSuccess(JSONObject json) {
		// The code is compared as text: a numeric code field of 0 reads as "0" and does not match,
		// and a null json throws NullPointerException.
		return SUCCESS_CODE.equals(json.getString("code"));
	}

	/** 服务器返回的data（json字符串） */
	public static String getData(JSONObject json) {
		return json.getString("data");
	}

	public static String mapToJson(Map<?, ?> map) {
		// A null map gives the text "null".
		return JSON.toJSONString(map);
	}
}
