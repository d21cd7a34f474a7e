/*
 * Android test case that sends a login request through RequestTask and logs a number through
 * LogUtils.
 */
package com.dramelia.mlds.test.other;

import android.os.Handler;
import android.os.Message;
import android.test.AndroidTestCase;

import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.common.utils.LogUtils;
import com.dramelia.mlds.component.http.RequestTask;

import java.util.HashMap;
import java.util.Map;

public class HttpTestCase extends AndroidTestCase{
	private static final String TAG = "junit test http";
	public void teseHttp(){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("login_id", "admin");
		params.put("password", "12345");
		params.put("client_type", 6);
		LogUtils.getLogger().d(TAG,JsonUtils.mapToJson(params));
		// The reply arrives asynchronously, after this method has returned. The callback only logs
		// msg.what, and returning false lets the Handler's own handleMessage run as well.
		RequestTask.task("user/login", params, new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				LogUtils.getLogger().d(TAG, msg.what+"");
				return false;
			}
		}));
	}
	/**
	 * Only checks that logging an int through LogUtils does not throw.
	 */
	public void testSave() throws Throwable{
		int num = 12;
		LogUtils.getLogger().d(TAG, num);
	}
}
