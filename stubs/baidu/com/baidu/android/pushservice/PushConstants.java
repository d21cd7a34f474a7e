/*
 * A small stand-in for the Baidu push client's constants, written from this app's calls: the
 * login type that starting the push work takes.
 */
package com.baidu.android.pushservice;

public class PushConstants {

	public static final int LOGIN_TYPE_API_KEY = 0;
}
