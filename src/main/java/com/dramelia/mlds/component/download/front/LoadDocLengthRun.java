/*
 * Fetches a document URL's Content-Length on a background thread and hands the result to a Handler
 * bound to the thread that built this object. A size of 100 MB or more shows a notice popup and
 * closes the activity's loading dialog. A smaller size asks DocDownloadImpl to start the download,
 * and a failed lookup closes the dialog and shows a toast. On success, getDocSize receives the
 * byte count before the size check.
 */
package com.dramelia.mlds.component.download.front;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.activity.SimpleActivity;
import com.dramelia.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.dramelia.mlds.common.utils.ToastUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class LoadDocLengthRun implements Runnable {

	private String view_url;
	private DocDownloadImpl doImpl;
	private SimpleActivity activity;
	
	@SuppressLint("HandlerLeak")
	private Handler fileSizeHandler = new Handler(){ 
        @Override  
        public void handleMessage(Message msg) { 
			switch (msg.what) {
				case 69911:// 获取文件大小成功
					// getContentLength gives -1 without the header. That case is sent as a
					// failure, so the size here is never negative.
					int fileSize = (Integer) msg.obj;
					doImpl.getDocSize(fileSize);
					// Integer division gives whole megabytes: 157286400 bytes / 1024 / 1024 gives
					// 150, which is at least 100 and so blocked, while 104857599 bytes gives 99
					// and proceeds.
					int docfileSize = fileSize/1024/1024;
					if (docfileSize>=100) {
						showFileBig(docfileSize);
						activity.loadDialog.loadDialogDismiss();
					}else {
						//加载完成，立即下载文档
						doImpl.startDownloadDoc();
					}
	                break;
					
				case 69912:// 获取文件大小失败
					activity.loadDialog.loadDialogDismiss();
					ToastUtils.show(activity, activity.preStr(R.string.doc_detail_head_look_refail));
	                break;
	                
				default:
					break;
			}
        } 
          
    };

	public LoadDocLengthRun(SimpleActivity activity,DocDownloadImpl doImpl,String view_url){
		this.view_url = view_url;
		this.activity = activity;
		this.doImpl = doImpl;
	}
	
	@Override
	public void run() {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(view_url);
			//如果http返回的code=200,说明请求成功，此时返回http响应头中的Content-Length值为文件的大小  
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			// Only the status and the header are read here; the finally block disconnects without
			// reading the body.
			int code = conn.getResponseCode();
			if (code == 200 && conn.getContentLength() >= 0) {
				Message message = new Message();
				message.what = 69911;
				int fileSize = conn.getContentLength();
				message.obj = fileSize;
				fileSizeHandler.sendMessage(message);
			}else {
				Message message = new Message();
				message.what = 69912;
				fileSizeHandler.sendMessage(message);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// A bad URL and a network error both end in the same failure message.
			fileSizeHandler.sendEmptyMessage(69912);
		} catch (IOException e) {
			e.printStackTrace();
			fileSizeHandler.sendEmptyMessage(69912);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
	
	/**
	 * Shows the size in whole megabytes by replacing each %s in the string resource. The cancel
	 * button is hidden, so only the confirm button, which just closes the popup, is offered.
	 */
	public void showFileBig(int fileSize){
		final CenterPopupWindow popupwindow = new CenterPopupWindow(activity,true);
		popupwindow.showPopup(popupwindow.getContentView());
		//标题
		popupwindow.getTitle().setText(activity.preStr(R.string.common_center_popup_title_txt));
		//内容
		popupwindow.getContent().setText(activity.preStr(R.string.doc_detail_head_look_size_over).replace("%s", String.valueOf(fileSize)));
		//隐藏取消
		popupwindow.getLeftBtn().setText(activity.preStr(R.string.common_center_popup_cancle_txt));
		popupwindow.getLeftBtn().setVisibility(View.GONE);
		//确认
		popupwindow.getRightBtn().setText(activity.preStr(R.string.common_center_popup_sure_txt));
		popupwindow.getRightBtn().setOnClickListener(new View.OnClickListener() {                           
	        @Override
	        public void onClick(View v){
	        	popupwindow.dismiss();
	        }
	    });
	}
	
	/**
	 * Implemented by the caller; startDownloadDoc is called only for files under 100 MB, after
	 * getDocSize.
	 */
	public interface DocDownloadImpl{
		
		void startDownloadDoc();
		
		void getDocSize(int fileSize);
	}
	
	
}
