/*
 * Builds the settings screen and routes taps on it through one onClick switch. The actions are
 * clearing the image and file caches on a worker thread, checking for updates, opening the
 * feedback, password, QR code and about screens, and a two-step logout. Worker threads report back
 * to mHandler by message code, and mHandler closes the shared progress dialog. Logout first shows
 * a bottom popup whose buttons lead back into the same onClick, then a full-screen confirmation.
 * Its accept button stops push, asks the server to unbind the push channel, and clears login
 * preferences, the saved avatar and stored banners; the server's reply ends the process.
 */
package com.dramelia.mlds.business.person.setting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.ZXYApplication;
import com.dramelia.mlds.business.main.bean.BannerBean;
import com.dramelia.mlds.business.main.controller.LoadCheckUpdata;
import com.dramelia.mlds.business.person.setting.view.AboutActivity;
import com.dramelia.mlds.business.person.setting.view.FeedbackActivity;
import com.dramelia.mlds.business.person.setting.view.QrCodeActivity;
import com.dramelia.mlds.business.person.setting.view.UpdataPasswordActivity;
import com.dramelia.mlds.common.base.activity.BaseFragment;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.common.myview.dialog.MyDialog;
import com.dramelia.mlds.common.myview.popupwindow.BottomPopupWindow;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.FileCache;
import com.dramelia.mlds.common.utils.LogUtils;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.db.preferences.PreferencesDB;
import com.dramelia.mlds.component.http.RequestTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class SettingFragment extends BaseFragment implements OnClickListener {
	private String TAG = SettingFragment.class.getSimpleName();

	/**
	 * Inflated layout, kept because showExitPUP anchors the bottom popup to it.
	 */
	private View rootView;
	private RelativeLayout clear_cache_layout, feedback_layout, about_layout,
			check_updata_layout, updata_password_layout, Qr_code_layout; // 清除缓存
																			// //意见反馈
																			// //关于
																			// //检查更新
																			// //修改密码
																			// //二维码
	private MyDialog dialog;
	private Button setting_exit;// 退出按钮
	/**
	 * Created anew on each showExitPUP call and null before that; the btn_sure and btn_cancel
	 * cases in onClick can only fire after it exists, since only showExitPUP wires those buttons.
	 */
	BottomPopupWindow exitPUP;// 退出的确认弹窗

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mContext and fileCache are assigned again here from the attached activity, and these are
		// the values the click handlers and mHandler use.
		mContext = getActivity();
		fileCache = new FileCache(mContext);
		return initView(inflater, container);
	}

	private View initView(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.fragment_setting_pages, container,
				false);

		// One progress dialog serves both cache clearing and the update check; only the cache path
		// sets its message text, so the update check shows whatever text the dialog last held.
		dialog = new MyDialog(mContext);
		clear_cache_layout = (RelativeLayout) rootView
				.findViewById(R.id.clear_cache_layout);
		feedback_layout = (RelativeLayout) rootView
				.findViewById(R.id.feedback_layout);
		about_layout = (RelativeLayout) rootView
				.findViewById(R.id.about_layout);
		updata_password_layout = (RelativeLayout) rootView
				.findViewById(R.id.updata_password_layout);
		check_updata_layout = (RelativeLayout) rootView
				.findViewById(R.id.check_updata_layout);
		Qr_code_layout = (RelativeLayout) rootView
				.findViewById(R.id.Qr_code_layout);
		setting_exit = (Button) rootView.findViewById(R.id.setting_exit);

		clear_cache_layout.setOnClickListener(this);
		feedback_layout.setOnClickListener(this);
		about_layout.setOnClickListener(this);
		check_updata_layout.setOnClickListener(this);
		Qr_code_layout.setOnClickListener(this);
		updata_password_layout.setOnClickListener(this);
		setting_exit.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_cancel:// 取消退出
			exitPUP.dismiss();
			break;
		case R.id.clear_cache_layout: // 清除缓存
			TextView load_text = (TextView) dialog.findViewById(R.id.message);
			load_text.setText(ResourceUtils.getString(R.string.processing));
			dialog.show();
			// The image loader's memory and disc caches and the file cache are cleared off the UI
			// thread. After a fixed 2000 ms sleep, message 3 tells mHandler to toast success and
			// close the dialog, so the dialog stays up at least two seconds.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						ZXYApplication.imageLoader.clearMemoryCache();
						ZXYApplication.imageLoader.clearDiscCache();
						fileCache.clear();
						Thread.sleep(2000);
						mHandler.sendEmptyMessage(3);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
			break;
		case R.id.feedback_layout: // 意见反馈
			ActivityUtils.startActivity(mContext, FeedbackActivity.class);
			break;
		case R.id.check_updata_layout: // 检查更新
			// With no network only a toast appears; otherwise LoadCheckUpdata runs on its own
			// thread and answers through mHandler with the codes handled there.
			if (!PhoneUtils.isNetworkOk(mContext)) {
				ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
			} else {
				dialog.show();
				new Thread(new LoadCheckUpdata(mContext, mHandler)).start();
			}
			break;
		case R.id.updata_password_layout: // 修改密码
			ActivityUtils.startActivity(mContext, UpdataPasswordActivity.class);
			break;
		case R.id.Qr_code_layout: // 二维码
			ActivityUtils.startActivity(mContext, QrCodeActivity.class);
			break;
		case R.id.about_layout: // 关于
			ActivityUtils.startActivity(mContext, AboutActivity.class);
			break;
		case R.id.setting_exit:
			showExitPUP();
			break;
		// The bottom popup is closed before the second, full-screen confirmation opens.
		case R.id.btn_sure:// 确认退出
			exitPUP.dismiss();
			sureExit();
			break;
		}
	}

	/**
	 * 再次确认是否退出
	 */
	private void sureExit() {
		// Fills the screen over a half-transparent background; its accept and cancel buttons get
		// local listeners instead of the fragment's onClick.
		View view = View.inflate(mContext, R.layout.exit_login_hint_page, null);
		final PopupWindow timePup = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		timePup.setAnimationStyle(android.R.style.Animation_Dialog);
		timePup.setOutsideTouchable(true);
		timePup.setTouchable(true);
		timePup.setFocusable(true);
		timePup.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.pubic_bg_half));
		timePup.showAtLocation(view, Gravity.CENTER, 0, 0);
		TextView dialog_content = (TextView) view
				.findViewById(R.id.dialog_content);
		Button sure = (Button) view.findViewById(R.id.sure);
		Button cancle = (Button) view.findViewById(R.id.cancle);
		dialog_content
				.setText(ResourceUtils.getString(R.string.exit_login_not_receive_push_message));
		sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				timePup.dismiss();
				// Push is stopped first, then the unbind request is sent with the user and channel
				// ids read from preferences at this moment, then local login state is cleared; the
				// process exits only when that request's handler receives code 5.
				PushManager.stopWork(mContext.getApplicationContext());
				unBindBaiduChannel();
				PreferencesDB.getInstance().setBaiduPush(false);
				PreferencesDB.getInstance().setIsAutoLogin(false);
				PreferencesDB.getInstance().setThirdOppen(false);
				PreferencesDB.getInstance().setThirdUserName("");
				delHead();
				// Removes every stored BannerBean row; the returned count is only logged.
				int count = DataSupport.deleteAll(BannerBean.class, null);
				LogUtils.getLogger().e(TAG, count);
			}
		});
		cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				timePup.dismiss();
			}
		});
	}

	/**
	 * 清除百度push 频道号
	 */
	public void unBindBaiduChannel() {
		String url = RequestTask.getUrl("user/unBindBaiduChannel");
		Map<String, Object> map = getUnBaiduChannel(PreferencesDB
				.getInstance().getUserId(), PreferencesDB.getInstance()
				.getChannelId());
		// Once the server has answered (5 follows success and failure alike), the activities are
		// closed and the process ends, so nothing after that runs.
		RequestTask.task(url, map, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 5) {
					ActivityUtils.exit();
					System.exit(0);
				}
			}
		});
	}

	/**
	 * Builds the unbind request body: sid comes from the most recently saved UserBean, so one must
	 * exist, plus the two push ids passed in.
	 */
	public Map<String, Object> getUnBaiduChannel(String baidu_user_id,
			String baidu_channel_id) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid", DataSupport.findLast(UserBean.class).getSid());
		map.put("baidu_user_id", baidu_user_id);
		map.put("baidu_channel_id", baidu_channel_id);

		return map;
	}

	@Override
	public String setMobclickAgentName() {
		return "MainScreen";
	}

	/**
	 * 显示退出的确认弹窗
	 */
	private void showExitPUP() {
		// A new BottomPopupWindow is built on each tap and anchored to rootView; its two buttons
		// reach onClick, which tells them apart by id.
		exitPUP = new BottomPopupWindow(mContext, R.layout.setting_exit_pup);
		exitPUP.showPopup(rootView);
		Button btn_sure = (Button) exitPUP.getContentView().findViewById(
				R.id.btn_sure);
		Button btn_cancel = (Button) exitPUP.getContentView().findViewById(
				R.id.btn_cancel);
		btn_sure.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	/**
	 * 退出时删除头像
	 */
	private void delHead() {
		// A fresh FileCache locates head.jpg in the head image directory; if the file is absent
		// nothing happens.
		String imagePath = new FileCache(mContext).getHeadPath("head.jpg");
		File file = new File(imagePath);
		if (file.exists())
			file.delete();
	}

	/**
	 * Handles messages on the thread that created the fragment. 4097 only closes the dialog, 4098
	 * also toasts that the app is up to date, and 3 follows a finished cache clear; other codes
	 * are ignored and leave the dialog open.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4097:
				dialog.cancel();
				break;
			case 4098:
				dialog.cancel();
				ToastUtils.show(mContext, ResourceUtils.getString(R.string.latest_version));
				break;
			case 3:
				ToastUtils.show(mContext, ResourceUtils.getString(R.string.successful_removal));
				dialog.cancel();
				break;
			}
		}
	};
	/**
	 * Field initializers run when the fragment is constructed; onCreateView assigns both fields
	 * again once an activity is available.
	 */
	private Context mContext = getActivity();
	private FileCache fileCache = new FileCache(mContext);
}
