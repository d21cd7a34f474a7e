/*
 * Null-safe emptiness test for maps, and a factory for the new mutable HashMap that request
 * parameters go into.
 */
package com.dramelia.mlds.common.utils;

import java.util.HashMap;
import java.util.Map;

public class MapUtils {

	/** null或没有元素 */
	public static boolean isEmpty(Map<?, ?> map) {
		return map == null || map.size() == 0;
	}

	/** 创建参数map */
	public static Map<String, Object> crateMap() {
		return new HashMap<String, Object>();
	}
}
