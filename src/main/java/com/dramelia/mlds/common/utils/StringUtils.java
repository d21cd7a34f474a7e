/*
 * Null-aware string checks plus two text rewrites for user input and server content.
 */
package com.dramelia.mlds.common.utils;

/**
 * 字符串工具类
 */
public class StringUtils {

	/** null或""时为空 */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	/** 两个字符串是否相等，均为null时也相等 */
	public static boolean isEquals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/** 把用户输入中的英文引号换成中文引号，以免破坏发送的数据 */
	public static String changeYinHao(String str) {
		if (str == null) {
			return null;
		}
		// Example: He said "hi" becomes He said “hi“, since each ASCII quote always maps to one
		// fixed curly quote.
		return str.replace("\"", "“").replace("'", "‘");
	}

	/** 去掉内容里的html标签，null返回"" */
	public static String replaceContent(String content) {
		if (content == null) {
			return "";
		}
		// Example: "<p>Hi</p>" gives "Hi"; entities such as &nbsp; are left as they are.
		return content.replaceAll("<[^>]*>", "");
	}
}
