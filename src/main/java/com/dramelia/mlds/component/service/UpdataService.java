/*
 * Downloads the install package whose URL is stored in PreferencesDB and then opens it for
 * installing. onStartCommand starts one background thread per download and ignores further starts
 * while isLoading is set. The thread writes update.apk and posts SUCCESS with the file or FAIL to
 * the handler, which runs on the thread that created the service, clears isLoading, installs or
 * shows an error toast, and stops the service.
 */
package com.dramelia.mlds.component.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.db.preferences.PreferencesDB;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：下载配置中的安装包（apkUrl），完成后打开安装
 */
public class UpdataService extends Service {

	private static final int SUCCESS = 1;
	private static final int FAIL = 2;

	/**
	 * Set when a download thread starts and cleared only by the handler, so one download runs at a
	 * time.
	 */
	private boolean isLoading = false;

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Cleared first so that a later start after this result can download again.
			isLoading = false;
			if (msg.what == SUCCESS) {
				PhoneUtils.installFile(UpdataService.this, (File) msg.obj);
			} else {
				ToastUtils.show(UpdataService.this, ResourceUtils.getString(R.string.common_request_exception));
			}
			// The service stops after either outcome.
			stopSelf();
			return true;
		}
	});

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 正在下载时不重复下载
		if (!isLoading) {
			isLoading = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					download(PreferencesDB.getInstance().getAPKUrl());
				}
			}).start();
		}
		// If the process is killed, the service is not recreated to resume the download.
		return START_NOT_STICKY;
	}

	private void download(String apkUrl) {
		File dir = getExternalFilesDir(null);
		// The same file name is used each time, so a new download overwrites the previous package.
		File apkFile = new File(dir != null ? dir : getFilesDir(), "update.apk");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			conn.setConnectTimeout(10 * 1000);
			// Any status other than 200 takes the failure path through the catch below.
			if (conn.getResponseCode() != 200) {
				throw new Exception("response code " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			try {
				FileOutputStream out = new FileOutputStream(apkFile);
				try {
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					// The output file is closed before the input and the connection.
					out.close();
				}
			} finally {
				in.close();
				conn.disconnect();
			}
			// Only reached after the whole body has been written and every stream closed.
			handler.obtainMessage(SUCCESS, apkFile).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			handler.obtainMessage(FAIL).sendToTarget();
		}
	}
}
