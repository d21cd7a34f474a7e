/*
 * A small stand-in for the Baidu push client, written from this app's calls: the push service
 * is not rebuilt, so starting and stopping the work reach no server and broadcast nothing.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	/** loginType: PushConstants.LOGIN_TYPE_API_KEY */
	public static void startWork(Context context, int loginType, String apiKey) {
	}

	public static void stopWork(Context context) {
	}
}
