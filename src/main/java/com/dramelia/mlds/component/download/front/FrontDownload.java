/*
 * Downloads one file over HTTP in parallel parts while a center popup shows a progress ring.
 * startDownload opens the popup and starts a coordinator thread. That thread checks that the URL
 * answers 200, splits downFileSize into byte offsets for parts run on a three-thread pool, and
 * then polls the parts once a second to sum downloadedSize. It posts messages to a Handler bound
 * to the thread that built this object; the Handler turns the sum into a percentage, reports
 * success through FrontDownloadImpl at 100 and closes the popup, or reports failure. Closing the
 * popup early, or calling onDestroy before completion, deletes the partial file and stops the
 * threads.
 */
package com.dramelia.mlds.component.download.front;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.dramelia.mlds.common.myview.view.TasksCompletedView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FrontDownload {
	
	private String downFilename;	//上个页面传过来的文件地址
	private int mCurrentProgress = 0;	//当前进度条
	private int downFileSize;	//上个页面传过来的文件大小
	private TasksCompletedView mTasksView;	//进度条
	/**
	 * Set only by the coordinator after all parts finish; while it is false, onDestroy still
	 * closes the popup.
	 */
	private boolean flag = false;	//是否下载完成
	private Context context;
	
	/**
	 * 下载页面的实例对象
	 */
	private DownLoadPopupWindow download_Pup;
	
	/**
	 * 监听下载完成
	 */
	private FrontDownloadImpl downloadImpl;
	
	/**
	 * 文件下载线程
	 */
	private FrontDownload.downloadTask downloadTaskThread;
	
	/**
	 * 已下载文件大小
	 */
	private int downloadedSize;
	/**
	 * 线程池
	 */
	public ExecutorService threadDocPool = null;
	
	// 更新message
	@SuppressLint("HandlerLeak")
	private Handler downLoadHander = new Handler(){ 
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Recomputes the percentage from downloadedSize, so 512 of 1024 bytes gives 50. Only
			// exactly 100 triggers success, and the popup is then dismissed with nothing deleted.
			case 69913:// 更新下载进度
				if (null!=downloadTaskThread&&downloadTaskThread.isAlive()) {
					mCurrentProgress = Double.valueOf(downloadedSize * 1.0/ downFileSize * 100).intValue();
					if (mCurrentProgress == 100) {
						// 下载完成
						downloadImpl.downloadSuccess();
						download_Pup.dismiss();
					}
				}else {
					// Once the coordinator thread has ended, progress is reset rather than
					// recomputed.
					mCurrentProgress = 0;
				}
				break;
			// The popup is left open here; only the callback is told.
			case 69920:// 文件下载异常
				// 下载异常
				downloadImpl.downloadFail();
				break;
			default:
				break;
			}
		};
	};

    public class DownLoadPopupWindow extends CenterPopupWindow{

        public DownLoadPopupWindow(Context context, int layout, boolean simple)
        {
            super(context, layout, simple);
        }
        
        @Override
        public void dismiss(){
			//返回快速关闭
			if (mCurrentProgress>=0&&mCurrentProgress<100) {
				// Progress below 100 means the download is incomplete, so the partial file is
				// removed and both the coordinator and the part pool are stopped.
				try {
					File file = new File(downFilename);
					if (file.exists()){
						file.delete();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (null!=downloadTaskThread) {
					if (downloadTaskThread.isAlive()) {
						downloadTaskThread.interrupt();
					}
				}
				if (threadDocPool != null) {
					threadDocPool.shutdownNow();
				}	
			}
            mCurrentProgress = 0;
            super.dismiss();
        }
    }
	
	/**
	 * @param context
	 * @param impl：下载结果回调
	 */
	public FrontDownload(Context context,
			FrontDownload.FrontDownloadImpl impl) {
		this.context = context;
		this.downloadImpl = impl;
	}

	/**
	 * Must run before onDestroy can do anything, since onDestroy only acts on the popup created
	 * here.
	 */
	public void startDownload(String downUrl, String downFilename, int downFileSize){
		threadDocPool = Executors.newFixedThreadPool(3);
		this.downFilename = downFilename;
		this.downFileSize = downFileSize;
		download_Pup = new DownLoadPopupWindow(context, R.layout.doc_download_progressbar, false);
		download_Pup.showPopup(download_Pup.getContentView());	
		mTasksView = (TasksCompletedView) download_Pup.getContentView().findViewById(R.id.tasks_view);
		mTasksView.setProgress(0);	//初始进度为0

		downloadTaskThread = new downloadTask(downUrl, 3, downFilename);
		downloadTaskThread.start();
	}
	
	/**
	 * activity销毁时，中断所有线程
	 */
	public void onDestroy(){

		//退出线程
		if (!flag) {
			//popupwindow未关闭时再关闭
			if (null!=download_Pup) {
				// Runs only before completion and after startDownload has built the popup;
				// dismissing it deletes the partial file and stops the threads.
				if (null!=download_Pup) {
					download_Pup.dismiss();
				}
				if (null!=downloadTaskThread) {
					if (downloadTaskThread.isAlive()) {
						downloadTaskThread.interrupt();
					}
				}
			}
		}
	}
	/**
	 * 下载线程类
	 * @ClassName: downloadTask
	 * @Description: 文件下载
	 *
	 */
	private class downloadTask extends Thread{		
		private int threadNum=3;
		private int blockSize;	//单个线程下载大小
		private int downloadSizeMore;	//多线程下载时，被整除后剩余的部分，计入已下载大小
		String urlStr;
		String fileName;
		
		public downloadTask(String urlStr, int threadNum,String fileName){
			this.urlStr = urlStr;
			this.threadNum = threadNum;
			this.fileName = fileName;
		}
		
		@Override
		public void run() {
			FileDownloadThread[] fds = new FileDownloadThread[threadNum];
			try {
				URL url = new URL(urlStr);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(10 * 1000);
				conn.setReadTimeout(10 * 1000);
				// This first request only checks the status code; the connection is closed before
				// the parts make their own requests.
				int code = conn.getResponseCode();
				conn.disconnect();
				if (code == 200) {
					// For downFileSize 10 and 3 parts, blockSize is 3 and 1 byte is left over. The
					// loop then gives ranges 0-2, 3-5 and 6-9, with the last part ending at
					// downFileSize - 1 so that it absorbs the remainder.
					blockSize=(downFileSize/threadNum); //计算每个线程理论下载的数量
					//判断文件是否能够被整除
					downloadSizeMore = (downFileSize % threadNum);//整除后剩余的量
					//为每个线程配置并分配任务
	    			File file = new File(fileName);
					threadDocPool = Executors.newFixedThreadPool(3);
					for (int threadId = 0; threadId < threadNum; threadId++) {
						FileDownloadThread fdt = new FileDownloadThread(
								url, file, blockSize * (threadId),(threadId == threadNum - 1 ? downFileSize : blockSize * (threadId + 1)) - 1);
						fds[threadId] = fdt;
						threadDocPool.submit(fds[threadId]);
					}
					boolean notFinished = true;// 保存文件的下载状态。
					while (notFinished) {// 循环判断所有线程是否完成下载。
						// The total is recomputed on every pass. The last thread also fetches the
						// remainder, so the sum reaches downFileSize, and therefore 100, only when
						// every byte is written.
						downloadedSize = 0;
						notFinished = false;// 假定全部线程下载完成
						for (int i = 0; i < fds.length; i++) {
							downloadedSize += fds[i].getDownloadSize();
							if (!fds[i].isFinished()) {// 如果发现线程未完成下载
								notFinished = true;// 从新设置标志为下载没有完成
							} 
						}
						mTasksView.setProgress(mCurrentProgress);	//更新进度条
						mCurrentProgress = Double.valueOf(downloadedSize * 1.0/ downFileSize * 100).intValue();
						downLoadHander.sendEmptyMessage(69913); // 告知handler线程，更新文件下载大小
						// This sleep is where an interrupt from dismiss or onDestroy surfaces as
						// InterruptedException.
						Thread.sleep(1 * 1000);// 休息1秒后再读取下载进度
					}
					if (!notFinished) {
						// Marks completion so that onDestroy no longer closes the popup or
						// interrupts this thread.
						flag = true;
						threadDocPool.shutdown();
						// A part that ended short (a dropped connection, or a server that ignored
						// its range) leaves the file incomplete.
						if (downloadedSize < downFileSize) {
							downLoadHander.sendEmptyMessage(69920); // 告知handler线程，文件下载异常
						}
					}				
				} else {
					// A non-200 response reports failure. Exceptions other than an interrupt
					// report it too.
					downLoadHander.sendEmptyMessage(69920); // 告知handler线程，文件下载异常
				}
			} catch (Exception e) {
				e.printStackTrace();
				// An interrupt means the user or the activity cancelled, so it is not reported as
				// a failure.
				if (!(e instanceof InterruptedException)) {
					downLoadHander.sendEmptyMessage(69920); // 告知handler线程，文件下载异常
				}
			}
		}
	}
	
	/**
	 * Callbacks run on the Handler's thread.
	 */
	public interface FrontDownloadImpl{
		/**
		 * 下载成功
		 */
		void downloadSuccess();
		/**
		 * 下载失败
		 */
		void downloadFail();
	}
	
}
