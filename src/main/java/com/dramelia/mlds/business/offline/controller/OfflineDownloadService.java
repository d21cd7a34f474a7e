/*
 * Runs offline downloads of course files as a service, with one OfflineDownloader per org, user
 * and file kept in downloaders. A start intent marks the file's row as "download" and starts it on
 * a worker thread. Downloaders report through mHandler, which rebroadcasts each event under
 * DOWNLOAD_RECEIVER and, on finish, starts the next "waitting" file of the same course. Bound
 * clients pause, look up, drop and advance downloads through MyBinder, and a connectivity receiver
 * changes each downloader's pause style when the network drops or returns.
 */
package com.dramelia.mlds.business.offline.controller;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.dramelia.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.component.download.back.MultiDownloadService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.litepal.crud.DataSupport;

public class OfflineDownloadService extends MultiDownloadService {
	public static final String TAG = "CourseDownloadService";
	public static final String DOWNLOAD_RECEIVER =
			"com.zxy.mlds.business.cach.CourseDownloadService.stopDownload";

	/**
	 * Keys join login org, user id and file id with underscores, so org A, user 7 and file c3 give
	 * A_7_c3; every lookup must build the key the same way or it misses the entry.
	 */
	private Map<String, OfflineDownloader> downloaders =
			new HashMap<String, OfflineDownloader>();
	private NetState receiver;// 广播接收者，监听网络
	private MyBinder mBinder = new MyBinder();

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = null;
			Bundle getBundle = null;
			switch (msg.what) {
				case 69905:
					intent = new Intent();
					intent.setAction(DOWNLOAD_RECEIVER);
					Bundle bundle = msg.getData();
					intent.putExtras(bundle);
					intent.putExtra("state", "startdown");
					Log.i("此处操作：", "发送开始下载广播...");
					toSendBroadcase(intent);
					break;
				case 69906:
					intent = new Intent();
					intent.setAction(DOWNLOAD_RECEIVER);
					bundle = msg.getData();
					intent.putExtras(bundle);
					intent.putExtra("state", "download");
					toSendBroadcase(intent);
					break;
				case 69908:
					intent = new Intent();
					intent.setAction(DOWNLOAD_RECEIVER);
					bundle = msg.getData();
					intent.putExtras(bundle);
					intent.putExtra("state", "pause");
					Log.i("此处操作：", "发送暂停下载广播...");
					toSendBroadcase(intent);
					break;
				case 69907:
					getBundle = msg.getData();
					intent = new Intent();
					intent.setAction(DOWNLOAD_RECEIVER);
					intent.putExtras(getBundle);
					intent.putExtra("state", "finish");
					Log.i("此处操作：", "发送下载完毕广播...");
					toSendBroadcase(intent);

					// Only the finish event chains further work: the bundle's course_id picks
					// which course is checked for a waiting file.
					if (getBundle != null) {
						String course_id = getBundle.getString("course_id");
						// 下一个下载任务
						nextDownload(course_id);
					}
					break;
			}
		};
	};

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "onCreate() executed");

		// Registered here so network changes are seen from the moment the service is created.
		receiver = new NetState();
		// 创建一个IntentFilter对象
		IntentFilter filter = new IntentFilter();
		// 为IntentFilter对象添加相应的action参数
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// 调用Context的registerReceiver，注册广播接收者，参数为 receiver 与 filter
		registerReceiver(receiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, "onStartCommand() executed");
		Log.d(TAG + "地址", this.toString());

		// A null intent starts nothing. The row is set to "download" before the worker thread
		// starts, so a nextDownload for the same course that runs meanwhile sees a running file
		// and does not start another.
		if (intent != null) {
			OfflineCourseSectionBean downBean =
					(OfflineCourseSectionBean) intent
							.getSerializableExtra("downBean");
			changeDownloadState(downBean.getChild_id(), "download");
			Log.i("即将下载的课程 id 和文件 id 是：",
					downBean.getCourse_id() + "------" + downBean.getChild_id());
			new Thread(new StartDownload(downBean)).start();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Synchronized so worker threads cannot both create a downloader for the same key; an existing
	 * downloader is reused and is started only when it is not already downloading.
	 */
	private synchronized void startDownload(OfflineCourseSectionBean downBean) {

		UserBean userBean = DataSupport.findLast(UserBean.class);
		String orgName = userBean.getLogin_org();
		String downloader_id = orgName + "_" + downBean.getUser_id() + "_" +
				downBean.getChild_id();

		OfflineDownloader downloader = downloaders.get(downloader_id);
		if (downloader == null) {
			downloader = new OfflineDownloader(this, downBean, mHandler);
			downloaders.put(downloader_id, downloader);
		}

		if (!downloader.isdownloading()) {
			downloader.getDownloaderInfors();
			downloader.download();
		}
	}

	/**
	 * @param downFile_id
	 * @param pauseOrWaitting
	 */
	private void stopDownload(String user_id, String downFile_id,
			String pauseOrWaitting) {
		// The new state is written to the database first, then to the in-memory bean, and the
		// transfer is paused only if it is running; an unknown key changes only the database.
		changeDownloadState(downFile_id, pauseOrWaitting);

		UserBean userBean = DataSupport.findLast(UserBean.class);
		String downloader_id = userBean.getLogin_org() + "_" + user_id + "_" +
				downFile_id;
		OfflineDownloader downloader = downloaders.get(downloader_id);

		if (downloader != null) {
			downloader.getChildBean().setDown_state(pauseOrWaitting);
			if (downloader.isdownloading()) {
				downloader.pause();
			}
		}

	}

	/**
	 * @param intent
	 */
	private synchronized void toSendBroadcase(Intent intent) {
		sendBroadcast(intent);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * Carries one file's bean to a worker thread so that startDownload runs off the calling
	 * thread.
	 */
	class StartDownload implements Runnable {
		private OfflineCourseSectionBean downBean;

		public StartDownload(OfflineCourseSectionBean downBean) {
			this.downBean = downBean;
		}

		@Override
		public void run() {
			startDownload(downBean);
		}
	}

	/**
	 * Returned to bound clients by onBind; each method builds the key from the last saved user's
	 * org plus the given user and file ids.
	 */
	private class MyBinder extends Binder implements
			OfflineDownloadServiceIBinder {

		@Override
		public OfflineDownloader getDownloader(String user_id,
				String downFile_id) {
			UserBean userBean = DataSupport.findLast(UserBean.class);
			String downloader_id = userBean.getLogin_org() + "_" + user_id +
					"_" + downFile_id;
			return downloaders.get(downloader_id);
		}

		@Override
		public void stopDownload(String user_id, String downFile_id,
				String pauseOrWaitting) {
			OfflineDownloadService.this.stopDownload(user_id, downFile_id,
					pauseOrWaitting);
		}

		@Override
		public void deleteDownload(String user_id, String downFile_id) {
			UserBean userBean = DataSupport.findLast(UserBean.class);
			String downloader_id = userBean.getLogin_org() + "_" + user_id +
					"_" + downFile_id;
			OfflineDownloader downloader = downloaders.get(downloader_id);

			// Only the map entry is removed; the downloader itself is not paused here.
			if (downloader != null) {
				downloaders.remove(downloader_id);
			}
		}

		@Override
		public void nextDownload(String user_id, String course_id) {
			// user_id is not passed on; the query uses the last saved user instead.
			OfflineDownloadService.this.nextDownload(course_id);
		}
	}

	/**
	 * Runs on a new thread. While any video or document row ("m" or "p") of the course is in state
	 * "download", it starts nothing; otherwise the first "waitting" row is switched to "download"
	 * and started, and with no waiting rows it only logs.
	 */
	private void nextDownload(String course_id) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Log.i("正在查询课程是否有文件需要下载…… 课程id是：", course_id);

				UserBean userBean = DataSupport.findLast(UserBean.class);
				List<OfflineCourseSectionBean> downloadBeans =
						DataSupport
								.where("orgName = ? and user_id = ? and course_id = ? and (type = ? or type = ?) and down_state = ? ",
										userBean.getLogin_org(),
										userBean.getMy_id(), course_id, "m",
										"p", "download")
								.find(OfflineCourseSectionBean.class);

				List<OfflineCourseSectionBean> pauseBeans =
						DataSupport
								.where("orgName = ? and user_id = ? and course_id = ? and (type = ? or type = ?) and down_state = ? ",
										userBean.getLogin_org(),
										userBean.getMy_id(), course_id, "m",
										"p", "waitting")
								.find(OfflineCourseSectionBean.class);

				if (downloadBeans == null || downloadBeans.size() == 0) {

					if (pauseBeans != null && pauseBeans.size() > 0) {
						OfflineCourseSectionBean downBean =
								pauseBeans.get(0);
						changeDownloadState(downBean.getChild_id(),
								"download");
						Log.i("即将下载的课程 id 和文件 id 是：",
								course_id + "------"
										+ downBean.getChild_id());
						new Thread(new StartDownload(downBean)).start();
						Log.i("下载结果：", "已添加下载，请到离线缓存查看！");
					}
					else {
						Log.i("下载结果：", "没有视频或文档可下载");
					}
				}
				else {
					Log.i("下载结果：", "有视频或文档正在下载");
				}

			}
		}).start();
	}

	/**
	 * Writes the state to every section row of the last saved user that has this child_id;
	 * nextDownload's queries read this column to decide what to start.
	 */
	private void changeDownloadState(String child_id, String down_state) {
		UserBean userBean = DataSupport.findLast(UserBean.class);
		ContentValues values = new ContentValues();
		values.put("down_state", down_state);
		DataSupport.updateAll(
				OfflineCourseSectionBean.class,
				values,
				"orgName = ? and user_id =  ? and child_id = ?",
				userBean.getLogin_org(),
				userBean.getMy_id(),
				child_id);
	}

	private class NetState extends BroadcastReceiver {

		/**
		 * 断网时标记所有下载暂停，联网时恢复并继续各课程的下载
		 */
		@Override
		public void onReceive(final Context context, final Intent intent) {
			ConnectivityManager manager =
					(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo =
					manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo =
					manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			// 设备可能没有移动网络或WiFi，此时对应的NetworkInfo为null
			if ((mobNetInfo == null || !mobNetInfo.isConnected())
					&& (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
				Log.i("网络状态：", "断网");
				Iterator<OfflineDownloader> itor =
						downloaders.values().iterator();
				OfflineDownloader downloader;
				while (itor.hasNext()) {
					downloader = itor.next();
					downloader.setPauseStyle("2");
				}
			}
			else {
				Log.i("网络状态：", "联网");
				// Course ids go into a set so nextDownload runs once per course, even when several
				// of that course's files have downloaders.
				Set<String> course_ids = new HashSet<String>();
				for (OfflineDownloader downloader : downloaders.values()) {
					downloader.setPauseStyle("0");
					course_ids.add(downloader.getCourse_id());
				}

				for (String course_id : course_ids) {
					nextDownload(course_id);
				}
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy() executed");
	}

}
