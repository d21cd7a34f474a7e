/*
 * Wraps the Baidu push SDK behind one shared instance created from the application context. It
 * starts the push service with the app's key, turns an intent opened from a notification into a
 * MessageDetailBean and opens MessageDetailActivity with it, and builds the request parameters
 * that bind the push channel to the logged-in user while saving the channel and user ids in
 * PreferencesDB.
 */
package com.dramelia.mlds.component.third.baidu;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.dramelia.mlds.business.message.bean.MessageDetailBean;
import com.dramelia.mlds.business.message.view.MessageDetailActivity;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.component.db.preferences.PreferencesDB;

import java.util.HashMap;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 百度推送：开启推送服务，处理点击通知打开的intent，生成绑定推送频道的请求参数
 */
public class BaiduPushManager {

	/** 百度推送应用的api key */
	private static final String API_KEY = "YOUR_API_KEY";

	/**
	 * Created on the first getInstance call; contexts passed later are ignored.
	 */
	private static BaiduPushManager instance;

	private Context mContext;

	private BaiduPushManager(Context context) {
		// Keeps the application context, so the shared instance does not hold on to an activity.
		mContext = context.getApplicationContext();
	}

	/**
	 * Synchronized so that two first calls on different threads still create only one instance.
	 */
	public static synchronized BaiduPushManager getInstance(Context context) {
		if (instance == null) {
			instance = new BaiduPushManager(context);
		}
		return instance;
	}

	/**
	 * 开启推送服务，绑定结果由PushMessageReceiver收到
	 */
	public void baiduPushMessage() {
		PushManager.startWork(mContext, PushConstants.LOGIN_TYPE_API_KEY, API_KEY);
	}

	/**
	 * 点击推送通知打开主界面时，intent带有消息的标题、内容等，打开消息详情
	 */
	public void recevierBaiduMessage(Context context, Intent intent) {
		// Intents without a content extra, such as a normal launch, open nothing; other missing
		// extras become null fields of the bean.
		if (intent == null || !intent.hasExtra("content")) {
			return;
		}
		MessageDetailBean bean = new MessageDetailBean();
		bean.setTitle(intent.getStringExtra("title"));
		bean.setContent(intent.getStringExtra("content"));
		bean.setSend_time(intent.getStringExtra("send_time"));
		bean.setName(intent.getStringExtra("name"));
		ActivityUtils.startActivity(context, MessageDetailActivity.class, bean);
	}

	/**
	 * 绑定推送频道（user/bindBaiduChannel）的参数；记下channelId和userId，退出登录解绑时要用
	 */
	public static Map<String, Object> sendBindBaiduChannelRequest(String channelId, String userId) {
		// The ids are saved before the map is built, even if reading the user below fails.
		PreferencesDB.getInstance().setChannelId(channelId);
		PreferencesDB.getInstance().setUserId(userId);
		Map<String, Object> map = new HashMap<String, Object>();
		// Needs a UserBean stored by LitePal, as after login; the sid of the most recently stored
		// one is sent.
		map.put("sid", DataSupport.findLast(UserBean.class).getSid());
		map.put("baidu_channel_id", channelId);
		map.put("baidu_user_id", userId);
		return map;
	}
}
