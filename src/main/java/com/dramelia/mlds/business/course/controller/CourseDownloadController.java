/*
 * Records the course sections a user has selected for offline download and starts the download
 * service. downloadCourse creates the course info row if it is missing. It then builds one section
 * row per checked section, plus one chapter row per not-yet-downloaded chapter that has a checked
 * section. After saving these rows it recomputes the stored course progress and calls
 * startDownload. startDownload passes one waiting section of type "m" or "p" to
 * OfflineDownloadService, but only when none of them is already in the "download" state.
 */
package com.dramelia.mlds.business.course.controller;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dramelia.mlds.business.course.bean.DetailChapterBean;
import com.dramelia.mlds.business.course.bean.DetailSectionBean;
import com.dramelia.mlds.business.offline.bean.OfflineCourseChapterBean;
import com.dramelia.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.dramelia.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.dramelia.mlds.business.offline.controller.OfflineDownloadService;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.common.constant.GlobalConstants;
import com.dramelia.mlds.common.utils.aes.AESUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class CourseDownloadController {
	/**
	 * Resolved once from the last stored UserBean. orgName and user_id scope every query and every
	 * row saved here.
	 */
	private UserBean userBean;
	private String orgName;
	private String user_id;

	private Context mContext;
	private List<DetailChapterBean> scormitemBeans;
	private String course_id;
	private String cover_url;
	private String course_name;
	private String course_encriptName;
	private String description;

	public CourseDownloadController(Context mContext, String courseId,
			String coverUrl, String courseName, String courseDesCode,
			String description, List<DetailChapterBean> scormitemBeans) {
		this.mContext = mContext;
		this.course_id = courseId;
		this.cover_url = coverUrl;
		this.course_name = courseName;
		this.course_encriptName = courseDesCode;
		this.description = description;
		this.scormitemBeans = scormitemBeans;

		userBean = DataSupport.findLast(UserBean.class);
		orgName = userBean.getLogin_org();
		user_id = userBean.getMy_id();

	}

	/**
	 * 选择下载
	 */
	public void downloadCourse() {

		// Queried by user and course only, without orgName. This list is kept and later decides
		// whether progress is recomputed, so a course first created in this call keeps progress 0.
		List<OfflineCourseInfoBean> courseInfoBeans = DataSupport.where(
				"user_id = ? and course_id = ?", user_id, course_id).find(
				OfflineCourseInfoBean.class);

		if (courseInfoBeans == null || courseInfoBeans.size() == 0) {
			OfflineCourseInfoBean courseInfoBean = new OfflineCourseInfoBean();
			courseInfoBean.setOrgName(orgName);
			courseInfoBean.setUser_id(user_id);
			courseInfoBean.setCourse_id(course_id);
			courseInfoBean.setCover_url(cover_url);
			courseInfoBean.setName(course_name);
			courseInfoBean.setDescription(description);
			courseInfoBean.setProgress(0);
			courseInfoBean.save();
		}

		List<OfflineCourseChapterBean> parentBeans = new ArrayList<OfflineCourseChapterBean>();
		List<OfflineCourseSectionBean> childBeans = new ArrayList<OfflineCourseSectionBean>();

		for (DetailChapterBean scormitemBean : scormitemBeans) {
			OfflineCourseChapterBean parentBean = new OfflineCourseChapterBean();

			// A chapter already marked downloaded by the caller gets no new chapter row, though
			// its checked sections are still saved.
			boolean hasParentDownload = scormitemBean.isHasDownload();
			boolean hasChildNoChecked = false;

			for (DetailSectionBean scormPlayBean : scormitemBean.getItemlist()) {
				boolean hasChildChecked = scormPlayBean.isChecked();

				if (hasChildChecked) {

					// hasChildNoChecked turns true once any section of this chapter is checked,
					// and it gates the chapter row below.
					hasChildNoChecked = hasChildChecked;

					OfflineCourseSectionBean childBean = new OfflineCourseSectionBean();
					childBean.setOrgName(orgName);
					childBean.setUser_id(user_id);
					childBean.setCourse_id(course_id);
					childBean.setParent_id(scormitemBean.getMy_id());
					childBean.setChild_id(scormPlayBean.getMy_id());
					childBean.setName(scormPlayBean.getTitle());

					String textUrl = scormPlayBean.getContent_url();
					childBean.setDown_url(textUrl);

					childBean.setCourse_name(course_name);
					// The local path is the user's course directory, then the encrypted course
					// name, then the encrypted file name from getSaveFileName.
					childBean.setSavelocalUrl(GlobalConstants
							.saveDownedCourseDir(userBean) + course_encriptName
							+ "/" + getSaveFileName(textUrl));
					childBean.setSavelocalUrlEncrpit(getSaveFileEncrpitName(childBean
							.getSavelocalUrl()));
					childBean.setType(scormPlayBean.getType());
					childBean.setControl_no(scormPlayBean.getControl_no());
					childBean.setSortId(scormPlayBean.getSortId());
					childBean.setSize(scormPlayBean.getFileSize());
					childBean.setShowSize(scormPlayBean.getShowSize());
					childBean.setSizeUnit(scormPlayBean.getSizeUnit());
					childBean.setTotal_time(scormPlayBean.getTotal_time());
					childBean.setIsStudy("nostudy");

					// Only types "m" and "p" with a positive size are queued as "waitting".
					// Anything else is marked "finish" at once and never reaches the service; for
					// example, type "m" with size 0 becomes "finish".
					if (!childBean.getType().equals("m")
							&& !childBean.getType().equals("p")) {
						childBean.setDown_state("finish");
					} else if (childBean.getSize() > 0) {
						childBean.setDown_state("waitting");
					} else {
						childBean.setDown_state("finish");
					}
					childBeans.add(childBean);
				}
			}
			if (!hasParentDownload && hasChildNoChecked) {
				parentBean.setOrgName(orgName);
				parentBean.setUser_id(user_id);
				parentBean.setCourse_id(course_id);
				parentBean.setParent_id(scormitemBean.getMy_id());
				parentBean.setName(scormitemBean.getName());
				parentBean.setSortId(scormitemBean.getSortId());
				parentBean.setType(scormitemBean.getType());
				parentBean.setOffering_id(scormitemBean.getOffering_id());
				parentBean.setRegist_id(scormitemBean.getRegist_id());

				parentBeans.add(parentBean);
			}

		}
		// Section rows are saved before chapter rows, and either list may be empty.
		DataSupport.saveAll(childBeans);
		DataSupport.saveAll(parentBeans);
		// 判断课程进度
		if (courseInfoBeans != null && courseInfoBeans.size() > 0) {
			OfflineCourseInfoBean courseInfoBean = courseInfoBeans.get(0);

			int allChild = 0;
			int allStudycChild = 0;
			// Progress counts the sections under every stored chapter of this course, not only
			// those added in this call.
			List<OfflineCourseChapterBean> parentBeansAll = DataSupport.where(
					"orgName = ? and user_id = ? and course_id = ?", orgName,
					user_id, courseInfoBean.getCourse_id()).find(
					OfflineCourseChapterBean.class);

			for (OfflineCourseChapterBean pranteBean : parentBeansAll) {
				List<OfflineCourseSectionBean> childBeansAll = DataSupport
						.where("orgName = ? and user_id = ? and parent_id = ?",
								orgName, user_id, pranteBean.getParent_id())
						.find(OfflineCourseSectionBean.class);
				for (OfflineCourseSectionBean childBean : childBeansAll) {

					allChild++;
					if (childBean.getIsStudy().equals("studyed")) {
						allStudycChild++;
					}
				}
			}

			try {

				// Progress is an integer percent: 3 "studyed" sections out of 8 gives 300 / 8 =
				// 37. With no sections, allChild is 0, the division throws, and the catch leaves
				// the stored progress unchanged.
				courseInfoBean.setProgress(allStudycChild * 100 / allChild);
				courseInfoBean.save();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		startDownload();

	}

	private void startDownload() {
		Log.i("正在查询课程是否有文件需要下载…… 课程id是：", course_id);
		OfflineCourseSectionBean downBean = null;
		// Sections in the "download" state are treated as in progress.
		List<OfflineCourseSectionBean> downloadBeans = DataSupport.where(
				"orgName = ? and user_id = ? and course_id = ? "
						+ "and (type = ? or type = ?) and down_state = ? ",
				orgName, user_id, course_id, "m", "p", "download")
				.find(OfflineCourseSectionBean.class);

		List<OfflineCourseSectionBean> pauseBeans = DataSupport.where(
				"orgName = ? and user_id = ? and course_id = ? "
						+ "and (type = ? or type = ?) and down_state = ? ",
				orgName, user_id, course_id, "m", "p", "waitting").find(
				OfflineCourseSectionBean.class);

		// At most one section is handed to the service per call. For example, with two "waitting"
		// sections and none in "download", only the first is started.
		if (downloadBeans != null && downloadBeans.size() != 0) {
			Log.i("下载结果：", "有视频或文档正在下载");
		} else if (pauseBeans != null && pauseBeans.size() > 0) {
			downBean = pauseBeans.get(0);
			Intent download_Service = new Intent(mContext,
					OfflineDownloadService.class);
			download_Service.putExtra("downBean", downBean);
			mContext.startService(download_Service);
			Log.i("下载结果：", "已添加下载，请到离线缓存查看！");
		} else {
			Log.i("下载结果：", "没有视频或文档可下载");
		}

	}

	// 获取保存文件的名称
	private String getSaveFileName(String view_url) {
		// Takes the text after the last '/', encrypts it with AESUtils, and swaps any '/' in the
		// result for '$' so the name stays one path segment.
		String temp = view_url.substring(view_url.lastIndexOf("/") + 1);
		return AESUtils.encryptStr(temp, "12312123").replace("/", "$");
	}

	// 获取保存文件的加密名称
	private String getSaveFileEncrpitName(String saveLocalUrl) {
		// Undoes getSaveFileName on the last segment to get the plain name. It then replaces the
		// extension with "_encrpty.mp4", or appends that when there is no dot; for example,
		// "lesson1.pdf" becomes "lesson1_encrpty.mp4". That name is re-encrypted and put back
		// under the original directory.
		String temp = saveLocalUrl
				.substring(saveLocalUrl.lastIndexOf("/") + 1);
		String saveDesUrl = AESUtils.decryptStr(temp.replace("$", "/"),
				"12312123");
		String encryptLocalUrlName = AESUtils.encryptStr(
				(saveDesUrl.lastIndexOf(".") < 0 ? saveDesUrl : saveDesUrl.substring(0, saveDesUrl.lastIndexOf("."))) + "_encrpty.mp4",
				"12312123").replace("/", "$");
		String encryptLocalUrl = saveLocalUrl.substring(0,
				saveLocalUrl.lastIndexOf("/") + 1) + encryptLocalUrlName;
		return encryptLocalUrl;
	}

}
