/*
 * Downloads one offline course section file over HTTP in parallel byte ranges, saving each range's
 * progress through the DAO so a later run can resume. getDownloaderInfors must run before
 * download(): on a first run it reads the content length, preallocates the local file and saves
 * three ranges; otherwise it reloads the saved ranges and totals their sizes. download() starts
 * one MyThread per range; each writes at its own offset, records per-range and total progress, and
 * stops when state becomes PAUSE. The thread that brings threadcount to zero either marks the
 * record finished and starts encryption, or reports a pause. The shared threadcount and
 * allCompeleteSize are changed under the outer instance's lock.
 */
package com.dramelia.mlds.business.offline.controller;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dramelia.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.common.constant.GlobalConstants;
import com.dramelia.mlds.common.utils.aes.AESUtils;
import com.dramelia.mlds.component.download.back.MultiDownloadDao;
import com.dramelia.mlds.component.download.back.MultiDownloadInfo;
import com.dramelia.mlds.component.download.back.MultiDownloader;
import com.dramelia.mlds.component.download.back.MultiDownloading;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * The Class OfflineDownloader.
 */
public class OfflineDownloader extends MultiDownloader{

	/** 下載列表. */
	private List<MultiDownloadInfo> infors;

	/** DAO. */
	private MultiDownloadDao dao;

	/** url . */
	private String urlstr;

	/** 本地文件路徑 . */
	private String localfile;

	/** 線程數量下載. */
	private int threadcount;

	/** 已完成大小. */
	private int allCompeleteSize;

	/** 文件大小. */
	private int fileSize;

	/** 下載狀態 . */
	private int state = INIT;

	/** 下載中. */
	private static final int DOWNLOADING = 2;

	/** 下載初始化 . */
	private static final int INIT = 1;

	/** 暫停. */
	private static final int PAUSE = 3;

	/** 更新 UI . */
	private Handler mHandler;

	/**
	 * Read by the last finishing thread to pick its pause handling: "1" (set by pause()) sends a
	 * pause message, "2" calls disNetConnect, and any other value sends nothing.
	 */
	private String pauseStyle="0";//0正常  1取消下载  2網絡中断

	/** 所屬課程 . */
	private String course_id;


	/** ID . */
	private String downFile_id;

	/** 所屬課程 . */
	private OfflineCourseSectionBean childBean;

	//orgname & userid
	private String orgName;
	private String user_id;



	/**
	 * Instantiates a new offline downloader.
	 *
	 * @param context the context
	 * @param childBean the childBean
	 * @param mHandler the mHandler
	 */
	public OfflineDownloader(Context context,
			OfflineCourseSectionBean childBean, Handler mHandler) {
		this.childBean = childBean;
		orgName = childBean.getOrgName();
		user_id = childBean.getUser_id();
		course_id = childBean.getCourse_id();
		downFile_id = childBean.getChild_id();
		urlstr = childBean.getDown_url();
		localfile = childBean.getSavelocalUrl();

		this.mHandler = mHandler;
		// The DAO is built with orgName and user_id, so saved range progress is kept per
		// organisation and user.
		dao = new MultiDownloadDao(orgName,user_id);
	}

	/**
	 * Checks if is downing.
	 *
	 * @return true, if is downing
	 */
	public boolean isdownloading () {
		return state == DOWNLOADING;
	}

	/**
	 * Gets the downloader infors.
	 *
	 * @return the downloader infors
	 */
	public MultiDownloading getDownloaderInfors(){
		// Set to 3 on every call, not only on a first run. It is also the count of live threads
		// that each MyThread decrements in its finally block, so it must be set before download().
		threadcount = 3;
		if (isFirst(downFile_id)) {
			Log.v("TAG", "isFirst");
				init();
				// A failed length probe (init sets 0) or a missing length (-1) ends here: infors
				// becomes null so download() does nothing, and an empty MultiDownloading is
				// returned.
				if (fileSize <= 0) {
					infors = null;
					return new MultiDownloading(downFile_id, 0, 0, urlstr);
				}
				// Example: fileSize 1000 gives range 333, so threads 0 and 1 get 0–332 and
				// 333–665, and the last gets 666–999 and takes the remainder of the integer
				// division.
				int range = fileSize / threadcount;
				infors = new ArrayList<MultiDownloadInfo>();
				for (int i = 0; i < threadcount - 1; i ++) {
					MultiDownloadInfo info = new MultiDownloadInfo(orgName,user_id,downFile_id, i, i * range,
							(i + 1)*range - 1, 0, urlstr,course_id);
					infors.add(info);
				}
				MultiDownloadInfo info = new MultiDownloadInfo(orgName,user_id,downFile_id, threadcount - 1,
						(threadcount - 1) * range, fileSize - 1, 0,
						urlstr,course_id);
				infors.add(info);
				// Saving the ranges before any thread starts makes isFirst false on the next call,
				// so a later run takes the resume branch.
				dao.saveInfos(infors);
				allCompeleteSize = 0;
				return new MultiDownloading(downFile_id, fileSize, 0, urlstr);
		} else {
				// Resume path, with no network call. Ranges are inclusive, so size adds end −
				// start + 1: 0–332, 333–665 and 666–999 sum to 1000. Completed bytes are summed
				// the same way.
				infors = dao.getInfos(downFile_id);
				Log.v("TAG", "not isFirst size="+infors.size());
				int size = 0;
				int compeleteSize = 0;
				for (MultiDownloadInfo info : infors) {
					compeleteSize += info.getCompeleteSize();
					size += info.getEndPos() - info.getStartPos() + 1;			
				}
				fileSize = size;
				allCompeleteSize = compeleteSize;
				return new MultiDownloading(downFile_id, size, compeleteSize, urlstr);
		}
	}

	/**
	 * Inits the.
	 */
	private void init() {
			HttpURLConnection connection = null;
			try {
				URL url = new URL(urlstr);
				connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(5* 1000);
				connection.setRequestMethod("GET");
				// On a failure, the catch below sets fileSize to 0, which sends the caller into
				// its empty-download path.
				fileSize = connection.getContentLength();
				createFile();
			} catch (Exception e) {
				e.printStackTrace();
				fileSize = 0;
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
	}

	/**
	 * Checks for file.
	 *
	 * @param path the path
	 * @return true, if successful
	 */
	public boolean hasFile(String path) {
		File downfile = new File(path);
		return downfile.exists();
	}

	/**
	 * Creates the file.
	 *
	 * @throws Exception the exception
	 */
	private void createFile() throws Exception {

		UserBean userBean = DataSupport.findLast(UserBean.class);
		// The directory name is the encrypted course name with "/" changed to "$", so it forms one
		// path segment under the user's course directory.
		String course_encriptName = AESUtils.encryptStr(childBean.getCourse_name(),
				"12312123").replace("/", "$");
		File carchDir = new File(GlobalConstants.saveDownedCourseDir(userBean)+course_encriptName);
		if (!carchDir.exists()) {
			carchDir.mkdirs();
		}

		File downFile = new File(localfile);
		if (!downFile.exists()) {
			downFile.createNewFile();
		}
		// setLength preallocates the whole file, so each thread can seek to its own offset and
		// write without waiting for the ranges before it.
		RandomAccessFile raf = new RandomAccessFile(downFile, "rwd");
		raf.setLength(fileSize);
		raf.close();
	}

	/**
	 * 剛入dao 進行判斷存檔.
	 *
	 * @param downFile_id the downFile_id
	 * @return true, if is first
	 */
	private boolean isFirst(String downFile_id) {
		return !dao.isHasInfors(downFile_id);
	}

	/**
	 * Download.
	 */
	public void download() {
		// Does nothing if there are no ranges (probe failed or getDownloaderInfors not called) or
		// a download is already running, so threads are not started twice.
		if (infors != null && state != DOWNLOADING) {
			state = DOWNLOADING;//正在下載
			Message message = Message.obtain();
			message.what = 69905;//開始下載
			Bundle bundle = new Bundle();
			bundle.putString("course_id",childBean.getCourse_id());
			bundle.putString("downFile_id",downFile_id);
			message.setData(bundle);
			mHandler.sendMessage(message);
			

			Log.i("状态：", "start");
			// Each thread resumes from its range's saved compeleteSize, not from the start of the
			// range.
			for (MultiDownloadInfo info : infors) {
				new MyThread(info.getThreadId(), info.getStartPos(), info.getEndPos(),
						info.getCompeleteSize(), info.getUrl(),info.getDownFile_id()).start();
			}		
		}
	}
	
	/**
	 * Delete.
	 *
	 * @param downFile_id the downFile_id
	 */
	public void delete(String downFile_id) {
		dao.delete(downFile_id);
	}

	/**
	 * Pause.
	 */
	public void pause() {
		// Only flags change here. Threads check state after each written chunk, so one more chunk
		// per thread may still be written and reported.
		synchronized (pauseStyle) {
			pauseStyle = "1";
		}
		state = PAUSE;
	}

	/**
	 * Reset.
	 */
	public void reset() {
		// Puts state back to INIT so that download() passes its guard again after a pause.
		state = INIT;
	}

	/**
	 * 多線程下载 - 線程.
	 */
	public class MyThread extends Thread {

		/** 線程 ID. */
		private int threadId;

		/** 開始位置. */
		private int startPos;

		/** 結束位置. */
		private int endPos;

		/** 完成size. */
		private int compeleteSize;

		/** 下載 URL . */
		private String urlstr;

		/** 下載 ID . */
		private String downFile_id;

		public MyThread(int threadId, int startPos, int endPos, int compeleteSize,
				String urlstr, String downFile_id) {
			this.threadId = threadId;
			this.startPos = startPos;
			this.endPos = endPos;
			this.compeleteSize = compeleteSize;
			this.urlstr = urlstr;
			this.downFile_id = downFile_id;
		}

		public void run() {


			HttpURLConnection connection = null;
			RandomAccessFile randomAccessFile = null;
			InputStream is = null;
			try {
				URL url = new URL(urlstr);
				connection = (HttpURLConnection) url.openConnection();			
				connection.setConnectTimeout(5*1000);
				connection.setRequestMethod("GET");
				// Requests only the unfinished part of the range. Example: startPos 333 with 100
				// bytes done asks for bytes=433-665, and the seek below moves to the same offset
				// 433.
				connection.setRequestProperty("Range", "bytes=" + (startPos + compeleteSize) + "-"+ endPos);
				randomAccessFile = new RandomAccessFile(localfile, "rwd");
				randomAccessFile.seek(startPos + compeleteSize);

				is = connection.getInputStream();
				byte[] buffer = new byte[4096];//4K 緩衝區
				int length = -1;

				while ((length = is.read(buffer)) != -1) {
					randomAccessFile.write(buffer, 0, length);

					// The per-range total is saved after every chunk, so a restart re-fetches at
					// most the chunk that was in flight.
					compeleteSize += length;
					// 更新資料庫中的下載信息
					dao.updataInfos(downFile_id, threadId, compeleteSize);						
					// 用消息將下載信息傳給進度條,對進度條進行更新
					synchronized (OfflineDownloader.this) {
						// All threads add to the shared total, so it changes under the outer lock.
						// The same total is written to the section record for display.
						allCompeleteSize += length;	

						ContentValues values = new ContentValues();

						values.put("compeleteSize", allCompeleteSize);
						

						DataSupport.updateAll(OfflineCourseSectionBean.class, values, "orgName = ? and user_id = ? and child_id = ?",
								orgName, user_id, downFile_id);


						Message message = Message.obtain();
						message.what = 69906;//下載進度
						Bundle bundle = new Bundle();
						bundle.putString("course_id",childBean.getCourse_id());
						bundle.putString("downFile_id",downFile_id);
						// The message carries only this chunk's length, not the running total, so
						// the receiver has to add it up.
						bundle.putInt("length",length);

						message.setData(bundle);
						mHandler.sendMessage(message);
					}

					//如果狀態爲停止,本次循環完後退出
					if (state == PAUSE){
						is.close();
						randomAccessFile.close();
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				try {
					synchronized (OfflineDownloader.this) {
						// finally runs after a normal end, a pause or an exception, so every
						// thread decrements once. Only the thread that reaches zero decides the
						// outcome.
						threadcount --;		
						Log.i("当前剩下线程数：",threadcount+"");
						// 如果全部寫入完畢，執行下一個下載
						Log.i("完成度和总大小",allCompeleteSize+" , "+fileSize);
						if(threadcount == 0){
							// The file counts as finished only when the summed bytes equal
							// fileSize. Any shortfall, including one left by a failed thread,
							// takes the pause branch.
							if(allCompeleteSize == fileSize){
								Log.i("下载完毕的课程 id 和文件 id 是：",childBean.getCourse_id()+"------"+downFile_id);
								Log.i("状态：", "finish");
								
								ContentValues values = new ContentValues();
								values.put("down_state", "finish");
								DataSupport.updateAll(OfflineCourseSectionBean.class, values, "orgName = ? and user_id = ? and child_id = ?",
										orgName, user_id, downFile_id);


								Message message = Message.obtain();
								message.what = 69907;//下載完成
								Bundle bundle = new Bundle();
								bundle.putBoolean("next", true);
								bundle.putString("course_id",childBean.getCourse_id());
								bundle.putString("downFile_id",childBean.getChild_id());
								message.setData(bundle);
								mHandler.sendMessage(message);

								// Encryption starts only after the finish message has been sent,
								// and it runs on its own thread.
								encryptFile(childBean);
							}else{
								Log.i("状态：", "pause");
								if(pauseStyle.equals("1")){
									Message message = Message.obtain();
									message.what = 69908;//下載暫停
									Bundle bundle = new Bundle();
									bundle.putString("course_id",childBean.getCourse_id());
									bundle.putString("downFile_id",childBean.getChild_id());
									bundle.putInt("allCompeleteSize",allCompeleteSize);
									bundle.putString("down_state",childBean.getDown_state());

									message.setData(bundle);
									mHandler.sendMessage(message);									

								}else if(pauseStyle.equals("2")){
									disNetConnect();
								}
							}
						}

					}
					if (is != null) {
						is.close();
					}
					if (randomAccessFile != null) {
						randomAccessFile.close();
					}
					if (connection != null) {
						connection.disconnect();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}

	/**
	 * Gets the downFile_id.
	 * 
	 * @return the downFile_id
	 */
	public String getDownFile_id() {
		return downFile_id;
	}

	/**
	 * Sets the downFile_id.
	 * 
	 * @param downFile_id
	 *            the downFile_id to set
	 */
	public void setDownFile_id(String downFile_id) {
		// Threads that are already running keep the id they were started with, and finish and
		// pause messages use childBean's child id instead of this field.
		this.downFile_id = downFile_id;
	}

	/**
	 * Gets the childBean.
	 * 
	 * @return the childBean
	 */
	public OfflineCourseSectionBean getChildBean() {
		return childBean;
	}

	/**
	 * Gets the course_id.
	 *
	 * @return the course_id
	 */
	public String getCourse_id() {
		return course_id;
	}

	/**
	 * Sets the pauseStyle.
	 *
	 * @param pauseStyle the pauseStyle to set
	 */
	public void setPauseStyle(String pauseStyle) {
		// Setting "2" makes the last finishing thread call disNetConnect instead of sending the
		// plain pause message.
		this.pauseStyle = pauseStyle;
	}

	/**
	 * 網絡異常時停止下載.
	 */
	private void disNetConnect(){

		// Besides pausing, this stores down_state "waitting" in the database and in childBean, so
		// the pause message carries that state along with the current progress.
		state = PAUSE;

		Message message = Message.obtain();
		message.what = 69908;//下載暫停
		Bundle bundle = new Bundle();
		bundle.putString("course_id",childBean.getCourse_id());
		bundle.putString("downFile_id",childBean.getChild_id());
		bundle.putInt("allCompeleteSize",allCompeleteSize);//暫停時進度條的進度
		
		ContentValues values = new ContentValues();
		values.put("down_state", "waitting");
		DataSupport.updateAll(OfflineCourseSectionBean.class, values, "orgName = ? and user_id = ? and child_id = ?",
				orgName, user_id, downFile_id);
		
		childBean.setDown_state("waitting");
		bundle.putString("down_state",childBean.getDown_state());

		message.setData(bundle);
		mHandler.sendMessage(message);
	}


	/**
	 * 加密視頻文件.
	 */
	private void encryptFile(final OfflineCourseSectionBean childBean){

		// Writes an encrypted copy to the bean's encrypted path, then marks cryptState as
		// "encrypt" and deletes the plain file. If encryption throws, both later steps are skipped
		// and the plain file stays.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String originPath = childBean.getSavelocalUrl();
					String targetPath = childBean.getSavelocalUrlEncrpit();


					AESUtils.encryptVoice(originPath, targetPath, "zgh");

					ContentValues values = new ContentValues();
					values.put("cryptState", "encrypt");
					
					DataSupport.updateAll(OfflineCourseSectionBean.class, values, "orgName = ? and user_id = ? and child_id = ?",
							orgName, user_id, downFile_id);

					File originFile = new File(originPath);
					if(originFile != null && originFile.exists()){
						originFile.delete();
					}


				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();


	}
}
