/*
 * Treats a null array the same as an array of length zero.
 */
package com.dramelia.mlds.common.utils;

public class ArrayUtils {

	/** null或长度为0 */
	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}
}
