/*
 * Plays one course section from the detail screen. studyCourse checks the network, whether the
 * user is enrolled, and whether the chapter type fits the section's URL type; startStudy then goes
 * on directly on WIFI or shows the mobile-network prompt. continuStudyCourse asks for the study
 * record, and studyHandler copies its history id and suspend data into the shared mediaPlayBean
 * before isMediaUrlType opens the video, HTML5 or PDF screen; a PDF is first downloaded into a
 * per-user "carch" folder if it is not there yet. The players call playBack when they return,
 * which saves progress locally and on the server, after which StudyOnlineHandler and
 * courseDetailHander refresh the course progress shown. mediaPlayBean and path are shared state
 * that later callbacks read.
 */
package com.dramelia.mlds.business.course.controller;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dramelia.mlds.business.course.bean.CourseDetailBean;
import com.dramelia.mlds.business.course.bean.CoursePlayMsgBean;
import com.dramelia.mlds.business.course.bean.DetailChapterBean;
import com.dramelia.mlds.business.course.bean.DetailSectionBean;
import com.dramelia.mlds.business.course.view.CourseDetailActivity;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.offline.bean.upload.OfflineItemList;
import com.dramelia.mlds.common.base.bean.BaseJson;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.common.constant.GlobalConstants;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.StringUtils;
import com.dramelia.mlds.common.utils.SystemUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.download.NetWork2G3G4G;
import com.dramelia.mlds.component.download.front.FrontDownload;
import com.dramelia.mlds.component.download.front.LoadDocLengthRun;
import com.dramelia.mlds.component.media.Html5Activity;
import com.dramelia.mlds.component.media.Html5Impl;
import com.dramelia.mlds.component.media.MP4Impl;
import com.dramelia.mlds.component.media.MediaPlayBean;
import com.dramelia.mlds.component.media.PDFActivity;
import com.dramelia.mlds.component.media.PDFImpl;
import com.dramelia.mlds.component.media.vitamio.VitamioPlayActivity;

import java.io.File;
import java.util.List;

import org.litepal.crud.DataSupport;

public class CourseStudyController implements FrontDownload.FrontDownloadImpl,LoadDocLengthRun.DocDownloadImpl,MP4Impl,Html5Impl,PDFImpl{
	/**
	 * Built fresh by each studyCourse call and read by every later step, including the handlers,
	 * the download callbacks and openPDF, which replaces its URL with the local file path.
	 */
	private MediaPlayBean mediaPlayBean;
	/**
	 * Length reported by LoadDocLengthRun through getDocSize and passed to FrontDownload as the
	 * expected size; it stays 0 until reported.
	 */
	private int fileSize;
	private CourseDetailActivity activity;
	public CourseStudyController(CourseDetailActivity activity) {
		this.activity = activity;
	}
	/**
	 * Local file path of the current PDF, set by showPDF and read by openPDF, which can also run
	 * later from downloadSuccess.
	 */
	private String path;
	/**
	 * Lesson status that saveLastPlay writes both into new OfflineItemList rows and into updated
	 * ones.
	 */
	public static final String BROWSED = "browsed";

	/**
	 * 开始学习
	 *
	 */
	public void studyCourse(DetailChapterBean scormitemBean,DetailSectionBean scormPlayBean) {
		// The checks run in order: network, then enrollment (is_applied must be 1), then the type
		// match; each failure shows its own toast, and nothing is built or requested.
		if(PhoneUtils.isNetworkOk(activity)) {
			if(1==activity.getDetailBean().getIs_applied()) {
				mediaPlayBean = new MediaPlayBean();
				mediaPlayBean.setOffering_id(scormitemBean.getOffering_id());
				mediaPlayBean.setRegist_id(scormitemBean.getRegist_id());
				mediaPlayBean.setScorm_id(scormitemBean.getMy_id());
				mediaPlayBean.setItem_id(scormPlayBean.getMy_id());
				mediaPlayBean.setMideaUrl(scormPlayBean.getContent_url());
				mediaPlayBean.setMediaTitle(scormPlayBean.getTitle());
				mediaPlayBean.setUrlType(SystemUtils.getUrlType(scormPlayBean.getContent_url()));
				mediaPlayBean.setTime(scormPlayBean.getTotal_time());
				// Chapter types "1" and "4" accept any URL type except "f", type "5" accepts only
				// "p", and every other type is rejected; for example, type "5" with a URL typed
				// "m" shows the unfit toast.
				if("1".equals(scormitemBean.getType()) || "4".equals(scormitemBean.getType())) {
					if("f".equals(mediaPlayBean.getUrlType())) {
						ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_unfit));
					}else{
						startStudy();
					}
				}else if("5".equals(scormitemBean.getType())) {//文档
					if("p".equals(mediaPlayBean.getUrlType())) {
						startStudy();
					}else {
						ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_unfit));
					}
				}else {
					ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_unfit));
				}
			}else {
				ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_click_study));
			}
		}else {
			ToastUtils.show(activity, activity.preStr(R.string.common_network_wrong));
		}
	}

	private void startStudy() {
		// Only the exact network type string "WIFI" skips the prompt; on any other network this
		// method does not call continuStudyCourse itself.
		if(PhoneUtils.getNetworkType(activity).equals("WIFI")) {
			continuStudyCourse();
		}else{
			new NetWork2G3G4G(activity).show2G3G4G();
		}
	}

	/**
	 * Routes by URL type: "m" opens VitamioPlayActivity, "h" opens Html5Activity and "p" goes to
	 * showPDF; any other non-null type does nothing, and null shows the unfit toast.
	 */
	private void isMediaUrlType() {
		String urlType = mediaPlayBean.getUrlType();
		if(urlType != null) {
			if("m".equals(urlType)){
				// The player screens get this controller through a static field, not through the
				// intent, so the field must be set before the screen starts; their playBack calls
				// come back here. All three screens use request code 10.
				VitamioPlayActivity.mp4Impl = this;
				Intent MP4Intent = new Intent(activity, VitamioPlayActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("serializeEntity",mediaPlayBean);
				MP4Intent.putExtras(bundle);
				activity.startActivityForResult(MP4Intent, 10);
			}else if("h".equals(urlType)){
				Html5Activity.html5Impl = this;
				Intent HTML5Intent=new Intent(activity, Html5Activity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("serializeEntity",mediaPlayBean);
				HTML5Intent.putExtras(bundle);
				activity.startActivityForResult(HTML5Intent, 10);
			}else if("p".equals(urlType)){
				showPDF();
			}
		}else {
			ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_unfit));
		}
	}

	private void showPDF() {
		// The file name is the text after the last slash; a URL with no slash gives the whole URL,
		// because lastIndexOf returns -1 and the substring starts at 0.
		String filename = mediaPlayBean.getMideaUrl().substring(mediaPlayBean.getMideaUrl().lastIndexOf("/")+1);
		UserBean userBean = DataSupport.findLast(UserBean.class);
		path = GlobalConstants.saveDownedCourseDir(userBean)+"carch/"+filename;
		// A file already in the folder opens at once; otherwise LoadDocLengthRun runs on a new
		// thread, with this controller as its callback for getDocSize and startDownloadDoc.
		if(isFileThere( filename )){
			openPDF();
		}else{
			//下载
			new Thread(new LoadDocLengthRun(activity,this, mediaPlayBean.getMideaUrl())).start();
		}
	}

	/**
	 * Handles the reply to requestCourseStudy: what 1 shows the loading dialog, 3 carries the
	 * record JSON, 7 carries a BaseJson whose message is shown, and 4 shows a generic failure
	 * toast; every case returns true, so the message counts as handled.
	 */
	private Handler studyHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					activity.loadDialog.loadDialogShow();
					break;
				case 3:
					CoursePlayMsgBean courseMediaBean = activity.getController().parseCoursePlayBean((String)msg.obj);
					// These values must be copied in before isMediaUrlType, because that is where
					// mediaPlayBean is serialized into the player intent.
					mediaPlayBean.setItemHistoryId(courseMediaBean.getItemHistoryId());
					mediaPlayBean.setSuspenddata(courseMediaBean.getSuspenddata());
					isMediaUrlType();
					activity.loadDialog.loadDialogDismiss();
					break;
				case 7:
					activity.loadDialog.loadDialogDismiss();
					ToastUtils.show(activity, ((BaseJson)msg.obj).getMsg());
					break;
				case 4:
					activity.loadDialog.loadDialogDismiss();
					ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_tab_dir_click_fail));
					break;
				default:
					break;

			}
			return true;
		}
	});

	/**
	 * Handles the reply to requestStudyOnlineProgress; only what 3 acts, starting the detail
	 * refresh that courseDetailHander receives.
	 */
	private Handler StudyOnlineHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 3:
					/** 更新课程信息 */
					activity.getController().requestCourseDetail(courseDetailHander);
					// The directory asked on the player's result may have been answered before this save.
					activity.refreshDir();
					break;
				default:
					break;
			}
			return true;
		}
	});

	private Handler courseDetailHander = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 3:
					// A parse failure gives null, and the screen keeps its old detail bean and
					// progress.
					CourseDetailBean detailBean = parseCourseDetailBean((String)msg.obj);
					if(detailBean == null) {
						break;
					}
					activity.setDetailBean(detailBean);
					int studyProgress = detailBean.getCompleted_rate();
					activity.getCourseProgress().setProgress(studyProgress);
					// For example, a completed_rate of 45 sets the bar to 45 and the label to
					// "45%".
					activity.getTxtProcess().setText(new StringBuilder(studyProgress+"").append("%").toString());
					break;
				default:
					break;

			}
			return true;
		}
	});

	@Override
	public void getDocSize(int fileSize) {
		// Kept only for the download that startDownloadDoc starts next.
		this.fileSize = fileSize;
	}

	@Override
	public void startDownloadDoc() {
		String filename = mediaPlayBean.getMideaUrl().substring(mediaPlayBean.getMideaUrl().lastIndexOf("/")+1);
		UserBean userBean = DataSupport.findLast(UserBean.class);
		// Creates the "carch" folder so that FrontDownload can write into it; mkdirs also creates
		// any missing parent folders.
		File file=new File(GlobalConstants.saveDownedCourseDir(userBean)+"carch");
		if (!file.exists()) {
			file.mkdirs();
		}
		// An empty URL shows the unfit toast and starts no download; otherwise the loading dialog
		// is closed, and FrontDownload reports back through downloadSuccess or downloadFail.
		if(StringUtils.isEmpty(mediaPlayBean.getMideaUrl())) {
			ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_unfit));
		}else {
			activity.loadDialog.loadDialogDismiss();
			FrontDownload download = new FrontDownload(activity,this);
			// The target path is built the same way as the path stored by showPDF, so openPDF
			// finds the file after downloadSuccess.
			download.startDownload(mediaPlayBean.getMideaUrl(),GlobalConstants.saveDownedCourseDir(userBean)+"carch/"+filename,fileSize);
		}
	}

	/**请求学习记录，成功后开始播放**/
	public void continuStudyCourse() {
		// studyHandler receives the result, and its what 3 branch opens the player.
		activity.getController().requestCourseStudy(mediaPlayBean.getOffering_id(),mediaPlayBean.getScorm_id(), mediaPlayBean.getRegist_id(), mediaPlayBean.getItem_id(),studyHandler);
	}

	private boolean isFileThere( String filename ) {
		boolean isExist = false;
		UserBean userBean = DataSupport.findLast(UserBean.class);
		// Uses the same folder and file name that showPDF builds for path.
		File fileDowning = new File(GlobalConstants.saveDownedCourseDir(userBean)+"carch/"+filename);
		if(fileDowning.exists()) {
			isExist = true;
		}
		return isExist;
	}

	private void openPDF() {
		// The local path's type is checked again; only "p" opens PDFActivity.
		if(SystemUtils.getUrlType(path).equals("p")) {
			PDFActivity.pdfImpl = this;
			Intent PDFIntent = new Intent(activity, PDFActivity.class);
			Bundle bundle=new Bundle();
			// The remote URL is replaced by the local path before serializing, so the PDF screen
			// reads the downloaded file.
			mediaPlayBean.setMideaUrl(path);
			bundle.putSerializable("serializeEntity",mediaPlayBean);
			PDFIntent.putExtras(bundle);
			PDFIntent.setAction(android.content.Intent.ACTION_VIEW);
			activity.startActivityForResult(PDFIntent, 10);
		}else{
			ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_unfit));
		}
	}

	@Override
	public void downloadSuccess() {
		openPDF();
	}

	@Override
	public void downloadFail() {
		ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_unfit));
	}

	/**课程详情**/
	public CourseDetailBean parseCourseDetailBean(String json) {
		// Any parsing exception is caught and null is returned, so callers must check for null, as
		// courseDetailHander does.
		CourseDetailBean bean = null;
		try {
			bean = JsonUtils.parseToObjectBean(json, CourseDetailBean.class);
		}catch (Exception e){
		}
		return bean;
	}

	private void saveLastPlay(MediaPlayBean mediaPlayBean,String suspenddata,String sessionTimeInt) {
		// The last saved UserBean is treated as the current user; its org and id scope both the
		// lookup and the update.
		UserBean userBean = DataSupport.findLast(UserBean.class);
		String orgName = userBean.getLogin_org();
		String user_id = userBean.getMy_id();
		List<OfflineItemList> carchItemLists = DataSupport.where("orgName = ? and user_id = ? and itemId = ?"
				,orgName,user_id,mediaPlayBean.getItem_id()).find(OfflineItemList.class);
		// With no row for this org, user and item, a new row is saved with the scorm id, the
		// suspend data and BROWSED; otherwise suspenddata and lessonStatus are updated on the rows
		// matching the first hit's scorm id and item id.
		if(carchItemLists.size()==0) {
			OfflineItemList carchItemList = new OfflineItemList(orgName, user_id, mediaPlayBean.getScorm_id(), mediaPlayBean.getItem_id(), suspenddata, BROWSED);
			carchItemList.save();
		}else {
			OfflineItemList carchItemList = carchItemLists.get(0);
			ContentValues values = new ContentValues();
			values.put("suspenddata", suspenddata);
			values.put("lessonStatus", BROWSED);
			DataSupport.updateAll(OfflineItemList.class,values,
					"orgName = ? and user_id = ? and scromId = ? and itemId = ?",orgName,user_id,carchItemList.getScromId(),carchItemList.getItemId());
		}
	}

	private void saveStudyProgress(MediaPlayBean mediaPlayBean,int currentPostion,long intTime) {
		// The detail screen's result is set to OK, and progress is saved locally before it is sent
		// to the server.
		activity.setResult(Activity.RESULT_OK);//修改列表进度
		String suspenddata = String.valueOf(currentPostion);
		// For example, position 125000 gives suspenddata "125000", and a start time 90000 ms
		// before now gives sessionTimeInt "90000".
		String sessionTimeInt = String.valueOf(System.currentTimeMillis() - intTime);
		saveLastPlay(mediaPlayBean,suspenddata,sessionTimeInt);
		// StudyOnlineHandler receives the reply and starts the course detail refresh.
		activity.getController().requestStudyOnlineProgress(mediaPlayBean,suspenddata,sessionTimeInt,StudyOnlineHandler);
	}

	@Override
	public void playBack(VitamioPlayActivity activity) {
		// Here the parameter hides the field, so RESULT_OK is set on the player screen, and
		// saveStudyProgress then sets it on the detail screen as well. The HTML5 and PDF versions
		// below read the same getters.
		activity.setResult(Activity.RESULT_OK);//修改列表进度
		saveStudyProgress(activity.getMediaPlayBean(),activity.getVideoViewCurrentPosition(),activity.getInTime());
	}

	@Override
	public void playBack(Html5Activity activity) {
		activity.setResult(Activity.RESULT_OK);//修改列表进度
		saveStudyProgress(activity.getMediaPlayBean(),activity.getVideoViewCurrentPosition(),activity.getInTime());
	}

	@Override
	public void playBack(PDFActivity activity) {
		activity.setResult(Activity.RESULT_OK);//修改列表进度
		saveStudyProgress(activity.getMediaPlayBean(),activity.getVideoViewCurrentPosition(),activity.getInTime());
	}
}
