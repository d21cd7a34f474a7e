/*
 * Runs one search request as soon as it is constructed and relays the outcome: a successful
 * response object goes to the caller's handler as a message with what 3, and failures become
 * toasts here. When the network check fails nothing is sent, not even to the caller.
 */
package com.dramelia.mlds.business.search.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.bean.BaseJson;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.http.RequestParams;
import com.dramelia.mlds.component.http.RequestTask;

import java.util.Map;

@SuppressLint("HandlerLeak")
public class SearchController {

	private Context context;
	private Handler mHandler;

	public SearchController(Context context, Handler mHandler, String type, String content, int pageSize, int pageNumber) {
		
		this.context = context;
		this.mHandler = mHandler;
		
		// The handler field is initialised before this constructor body runs, so it is ready when
		// the request is sent.
		sendRequest(RequestParams.sendSearchMsgRequest(pageSize, pageNumber, type, content));
	}
	
	/**
	 * 网络请求
	 * 
	 * @param params
	 */
	private void sendRequest(Map<String, Object> params) {
		if (!PhoneUtils.isNetworkOk(context)) {
			ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		RequestTask.task(RequestTask.getUrl("sys/search"), params, handler);
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 3:
				// A fresh message is needed because the incoming one is still being dispatched and
				// cannot be enqueued again.
				Message msg1 = mHandler.obtainMessage();
				msg1.what = 3;
				msg1.obj = msg.obj;
				mHandler.sendMessage(msg1);
				break;
			case 4:
				ToastUtils.show(context, ResourceUtils.getString(R.string.common_request_exception));
				break;
			case 7:
				BaseJson baseJson = (BaseJson) msg.obj;
				ToastUtils.show(context, baseJson.getMsg());
				break;
			default:
				break;
			}
		}
	};
}
