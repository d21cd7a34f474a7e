/*
 * Checks for a newer app version using the server version, download URL and description already
 * saved in PreferencesDB, and offers the update in a popup. run does the comparison and posts the
 * outcome to upgradeHandler, which relays it to an optional afterHandler and, when newer, shows
 * the dialog whose update button starts UpdataService. afterHandler also gets a 4099 message
 * carrying the boolean result.
 */
package com.dramelia.mlds.business.main.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.ZXYApplication;
import com.dramelia.mlds.business.main.bean.CheckUpdataBean;
import com.dramelia.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.component.db.preferences.PreferencesDB;
import com.dramelia.mlds.component.service.UpdataService;

public class LoadCheckUpdata implements Runnable {

	private Handler afterHandler;
	private Context mContext;
	public LoadCheckUpdata(Context mContext, Handler afterHandler) {
		this.mContext = mContext;
		this.afterHandler = afterHandler;
	}
	@Override
	public void run() {

		CheckForUpdates updata = new CheckForUpdates();
		//是否需要更新
		String serverVersion = PreferencesDB.getInstance().getServerVersion();
		// Assumes the application context is a ZXYApplication; any other type makes this cast
		// throw.
		String localVersionName = ((ZXYApplication)mContext.getApplicationContext()).localVersionName;
		boolean bUpdataApk = updata.checkApkVersion(serverVersion, localVersionName);
		if (bUpdataApk) {
			//更新信息
			CheckUpdataBean check = new CheckUpdataBean();
			check.setVersion(PreferencesDB.getInstance().getServerVersion());
			check.setUrl(PreferencesDB.getInstance().getServerDurl());
			check.setDescription(PreferencesDB.getInstance().getServerDescription());
			// The download URL is also copied to the APK URL preference before the dialog is
			// shown.
			PreferencesDB.getInstance().setAPKUrl(PreferencesDB.getInstance().getServerDurl());
			Message message = new Message();
			message.obj = check;
			message.what = 4097;
			upgradeHandler.sendMessage(message);
		}else{
			//无需更新
			Message message = new Message();
			message.what = 4098;
			upgradeHandler.sendMessage(message);
		}
		if(afterHandler != null){
			Message message = new Message();
			message.what = 4099;
			message.obj = bUpdataApk;
			// 4099 is sent straight from run, while 4097 and 4098 reach afterHandler only after
			// upgradeHandler processes them, so afterHandler cannot count on their order.
			afterHandler.sendMessage(message);
		}
	}
	
	/**
	 * The field initializer runs during construction, so this Handler is bound to the Looper of
	 * the thread that creates LoadCheckUpdata, and the dialog is shown on that thread even when
	 * run executes elsewhere.
	 */
	Handler upgradeHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 4097:// 需要更新
				if (afterHandler != null) {
					Message message = new Message();
					// The relayed message carries no bean; only the dialog below uses it.
					message.what = 4097;
					afterHandler.sendMessage(message);
				}
				showUpdataDialog((CheckUpdataBean) msg.obj);
				break;
			case 4098:// 无需更新
				if (afterHandler != null) {
					Message message = new Message();
					message.what = 4098;
					afterHandler.sendMessage(message);
				}
				break;
			}
			return true;
		}
	});
	
	public void showUpdataDialog(CheckUpdataBean checkUpdata) {
		final CenterPopupWindow updateApp = new CenterPopupWindow(mContext, true);
		updateApp.showPopup(updateApp.getContentView());
		updateApp.getTitle().setText(ResourceUtils.getString(R.string.common_app_new_version)+checkUpdata.getVersion());
		// Each full-width semicolon becomes a line break, so a description "A；B" shows as two
		// lines.
		updateApp.getContent().setText(checkUpdata.getDescription().replaceAll("；", "\n"));
		updateApp.getLeftBtn().setText(ResourceUtils.getString(R.string.common_app_new_version_ignore));
		updateApp.getRightBtn().setText(ResourceUtils.getString(R.string.common_app_new_version_update));

		updateApp.getLeftBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updateApp.dismiss();
			}
		});
		updateApp.getRightBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext,UpdataService.class);
				mContext.startService(intent);
                updateApp.dismiss();
			}
		});
	}

}
