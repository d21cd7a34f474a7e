/*
 * Runs on a worker thread to prepare a course's chapter and section list for display. Each chapter
 * gets the course id, a 1-based sort order and an offline flag. Each section gets its parent id,
 * an offline flag, its URL type and a file size found by opening its URL. The offline flags come
 * from LitePal tables filtered by the user's org and id. When the loop finishes, the handler gets
 * message 69911, and if an exception escapes the loop it gets 69912; the beans are changed in
 * place, so the receiver reads the results from the same list.
 */
package com.dramelia.mlds.business.course.controller;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.dramelia.mlds.business.course.bean.DetailChapterBean;
import com.dramelia.mlds.business.course.bean.DetailSectionBean;
import com.dramelia.mlds.business.offline.bean.OfflineCourseChapterBean;
import com.dramelia.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.common.utils.SystemUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import org.litepal.crud.DataSupport;

public class LoadScromLengthRun implements Runnable {
	private Handler mHandler;
	private List<DetailChapterBean> scormitemBeans;
	private String course_id;
	private UserBean userBean;
	public LoadScromLengthRun( String course_id , List<DetailChapterBean> scormitemBeans , Handler mHandler,UserBean userBean){
		this.course_id = course_id;
		this.scormitemBeans = scormitemBeans;
		this.mHandler = mHandler;
		this.userBean = userBean;
	}
	
	@SuppressLint("DefaultLocale")
	@Override
	public void run() {
		try {
			// Starts at 1 and rises by one per chapter, so the third chapter gets sortId 3.
			int sort_Position = 1; 
			for (DetailChapterBean scormitemBean : scormitemBeans) {
				List<DetailSectionBean> scormPlayBeans = scormitemBean.getItemlist();
				scormitemBean.setCourse_id(course_id);
				scormitemBean.setHasDownload(hasParentDownload(scormitemBean.getMy_id()));
				scormitemBean.setSortId(sort_Position);
				sort_Position++;
				// A null item list throws here and is caught by the outer catch, which sends the
				// failure message.
				for (DetailSectionBean scormPlayBean : scormPlayBeans) {
					scormPlayBean.setParent_id(scormitemBean.getMy_id());
					scormPlayBean.setHasDownload(hasChildDownload(scormPlayBean.getMy_id()));
					String content_url = scormPlayBean.getContent_url();
					scormPlayBean.setType(SystemUtils.getUrlType(content_url));
					HttpURLConnection conn = null;
					// A failure for one section is caught here, so an unreachable URL gives that
					// section size 0 "KB" and the loop continues.
					try {
						URL url = new URL( content_url );
						conn = (HttpURLConnection) url.openConnection();
						// Connect and read timeouts are 10 seconds each, so a slow server can hold
						// this thread for about 20 seconds per section.
						conn.setConnectTimeout(1000 * 10);
						conn.setReadTimeout(1000 * 10);
						// Only HTTP 200 reads the length; any other status gives size 0.
						if(conn.getResponseCode()==200) {
							try {
				                 int fileSize = conn.getContentLength();  
				                 // A missing length (-1) or a length of 0 records size 0 in KB and
				                 // sets no showSize.
				                 if(fileSize <= 0){  
				                	 scormPlayBean.setSizeUnit("KB");
				                	 scormPlayBean.setFileSize(0);
				                 }else{  
				                	 // For example, 1,572,864 bytes is 1536 KB, which is 1024 or
				                	 // more, so it shows as 1.5 "MB"; 51,200 bytes shows as 50.0
				                	 // "KB". fileSize keeps the raw byte count in both cases.
				                	 float size = (float)fileSize / 1024;
				                	 if(size > 0 && size < 1024){
				                		// Formatting with Locale.US keeps a dot as the decimal
				                		// separator, so parseFloat can read the value rounded to
				                		// two decimals in any device locale.
				                		Float sizef = Float.parseFloat(String.format(Locale.US, "%.2f",size));
				                	 	scormPlayBean.setSizeUnit("KB");
				                	 	scormPlayBean.setShowSize(sizef);
					                 	scormPlayBean.setFileSize(fileSize);
				                	 }else if(size >= 1024){
				                		float sizem = size / 1024; 
									    Float sizemf = Float.parseFloat(String.format(Locale.US, "%.2f",sizem));
									    scormPlayBean.setSizeUnit("MB");
				                	 	scormPlayBean.setShowSize(sizemf);
					                 	scormPlayBean.setFileSize(fileSize);
				                	 }else{
				                		 scormPlayBean.setSizeUnit("KB");
					                	 scormPlayBean.setFileSize(0);
				                	 }
				                 }  
							}catch (Exception e) {
								e.printStackTrace();
								scormPlayBean.setSizeUnit("KB");
	                		 	scormPlayBean.setFileSize(0);
							}
						}else{
							scormPlayBean.setSizeUnit("KB");
                		 	scormPlayBean.setFileSize(0);
						}
					}catch ( Exception e ){
						e.printStackTrace();
						scormPlayBean.setSizeUnit("KB");
           		 		scormPlayBean.setFileSize(0);
					}finally {
						// Runs after both success and failure, once the size has been read.
						if(conn != null){
							conn.disconnect();
						}
					}
				}
			} 
			// 加载成功
			Message message = new Message();
			message.what = 69911;
			mHandler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
			// 加载失败
			Message message = new Message();
			message.what = 69912;
			mHandler.sendMessage(message);
		}
	}

	/**
	 * Returns true when any OfflineCourseChapterBean row exists for this org, user and parent id.
	 */
	private boolean hasParentDownload( String parent_id) {
		List<OfflineCourseChapterBean> beans = DataSupport.where("orgName = ? and user_id = ? and parent_id = ? "
				,userBean.getLogin_org(),userBean.getMy_id(),parent_id).find(OfflineCourseChapterBean.class);
		if(beans!=null&&beans.size()>0){
			return true;
		}
		return false;
	}

	/**
	 * Returns true when any OfflineCourseSectionBean row exists for this org, user and child id.
	 */
	private boolean hasChildDownload( String child_id) {
		List<OfflineCourseSectionBean> beans = DataSupport.where("orgName = ? and user_id = ? and child_id = ? "
				,userBean.getLogin_org(),userBean.getMy_id() ,child_id).find(OfflineCourseSectionBean.class);
		if(beans!=null&&beans.size()>0){
			return true;
		}
		return false;
	}
}
