/*
 * Handles Baidu push broadcasts: MESSAGE actions are ignored, while RECEIVE actions carry a JSON
 * body whose response_params channel_id and user_id are posted to the app's server by
 * BindBaiduChannel, unless PreferencesDB already records a binding. The server's reply comes back
 * through handler, which stores the bound flag or shows a toast. mContext is set in onReceive and
 * read later by the request code and the handler, so both rely on a broadcast having arrived
 * first.
 */
package com.dramelia.mlds.component.third.baidu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.message.bean.MessageDetailBean;
import com.dramelia.mlds.business.message.view.MessageDetailActivity;
import com.dramelia.mlds.common.base.bean.BaseJson;
import com.dramelia.mlds.common.utils.LogUtils;
import com.dramelia.mlds.common.utils.MapUtils;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.db.preferences.PreferencesDB;
import com.dramelia.mlds.component.http.RequestTask;

import java.util.Map;

import org.json.JSONObject;

/**
 * 接收百度推送广播，收到绑定结果后将channel_id和user_id绑定到自己的服务器
 * 
 */
public class PushMessageReceiver extends BroadcastReceiver {
	public static final String TAG = PushMessageReceiver.class.getSimpleName();
	private Context mContext;
	public static boolean applationfig = false;

	@Override
	@SuppressLint("InlinedApi")
	public void onReceive(Context context, Intent intent) {
		// Kept for BindBaiduChannel's network check and the handler's toasts, which run after this
		// call.
		mContext = context;
		Log.d(TAG, ">>> Receive intent: \r\n" + intent);
		if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.MESSAGE"))

		{
			// 透传消息不做处理
		} else if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.RECEIVE")) {
			String method = intent.getStringExtra("method");
			// Read as an int that defaults to 0 and is only logged.
			int result = intent.getIntExtra("error_msg", 0);
			String content = "";
			// Without a content extra the body stays empty, so the JSONObject parse below throws
			// and is caught, and nothing is bound.
			if (intent.getByteArrayExtra("content") != null) {
				content = new String(
						intent.getByteArrayExtra("content"));
			}
			Log.d(TAG, "onMessage: method : " + method);
			Log.d(TAG, "onMessage: result : " + result);
			Log.d(TAG, "onMessage: content : " + content);
			String channel_id = "";
			String user_id = "";
			try {
				JSONObject myJsonObject = new JSONObject(content);
				if (myJsonObject.has("response_params")) {
					JSONObject object = (JSONObject) myJsonObject
							.get("response_params");
					// A missing key leaves an empty string, which is still sent to the server.
					if (object.has("channel_id"))
						channel_id = object.getString("channel_id");
					if (object.has("user_id"))
						user_id = object.getString("user_id");
					// The flag is set to true only by handler case 3, so each RECEIVE broadcast
					// that arrives before a successful reply sends another request.
					if (!PreferencesDB.getInstance().getBaiduPush()) {
						// All the work happens in the constructor, and the object is then
						// discarded.
						new BindBaiduChannel(channel_id, user_id);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Created with the no-argument constructor, so it is tied to the looper of the thread that
	 * builds the receiver. what 3 stores the bound flag and logs msg.obj, 7 toasts the BaseJson
	 * message, and 8 toasts the timeout string. Other codes are ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				PreferencesDB.getInstance().setBaiduPush(true);
				System.err.println("百度绑定成功== 请求自己的服务器user/bindBaiduChannel 成功："
						+ msg.obj.toString());
				LogUtils.getLogger().e(TAG, "百度绑定成功== 请求自己的服务器user/bindBaiduChannel 成功："
						+ msg.obj.toString());
				break;
			case 7:
				ToastUtils.show(mContext, ((BaseJson) msg.obj).getMsg());
				break;
			case 8:
				ToastUtils.show(mContext,
						ResourceUtils.getString(R.string.request_timeout_error));
				break;
			}
		}
	};

	class BindBaiduChannel {
		public BindBaiduChannel(String channelId, String userId) {
			Map<String, Object> params = BaiduPushManager
					.sendBindBaiduChannelRequest(channelId, userId);
			sendRequest(params);
		}

		private void sendRequest(Map<String, Object> params) {
			// With no network the user sees a toast and no request is made.
			if (!PhoneUtils.isNetworkOk(mContext)) {
				ToastUtils.show(mContext,
						ResourceUtils.getString(R.string.common_network_wrong));
				return;
			}
			// When MapUtils reports the parameters empty, the request is skipped silently.
			if (!MapUtils.isEmpty(params)) {
				RequestTask.task(
						RequestTask.getUrl("user/bindBaiduChannel"),
						params, handler);
			}
		}
	}

	AlertDialog.Builder builder;

	/**
	 * 跳转到详细内容
	 * 
	 */
	private void turnToMessageDetailActivity(Context context, String title,
			String content, String send_time, String name) {
		try {
			MessageDetailBean bean = new MessageDetailBean();
			bean.setTitle(title);
			bean.setContent(content);
			bean.setSend_time(send_time);
			bean.setName(name);
			// The bean travels as a Serializable under the key serializeEntity. NEW_TASK is needed
			// because a receiver's context is not an Activity.
			Intent intent = new Intent(context, MessageDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("serializeEntity", bean);
			intent.putExtras(bundle);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
