/*
 * Null-safe emptiness test for lists, used in place of size checks.
 */
package com.dramelia.mlds.common.utils;

import java.util.List;

public class ListUtils {

	/** null或没有元素 */
	public static boolean isEmpty(List<?> list) {
		return list == null || list.size() == 0;
	}
}
