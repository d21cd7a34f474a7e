/*
 * Serves the offline course list screen: it builds one course's chapter and section tree from the
 * local LitePal tables and posts study requests to the course play endpoints with handlers the
 * caller supplies. The queries read the user and course id from the activity's fields, so those
 * must be set before calling.
 */
package com.dramelia.mlds.business.offline.controller;

import android.os.Handler;

import com.dramelia.mlds.business.course.bean.CoursePlayMsgBean;
import com.dramelia.mlds.business.offline.bean.OfflineCourseChapterBean;
import com.dramelia.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.dramelia.mlds.business.offline.view.OfflineCourseListActivity;
import com.dramelia.mlds.common.base.activity.SimpleActivity;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.component.http.RequestParams;
import com.dramelia.mlds.component.http.RequestTask;
import com.dramelia.mlds.component.media.MediaPlayBean;

import java.util.List;

import org.litepal.crud.DataSupport;

public class OfflineCourseController implements SimpleActivity.SimpleControllerImpl {

	private OfflineCourseListActivity activity;

	public OfflineCourseController(OfflineCourseListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Runs one query for the chapters, then one per chapter for its sections; both levels are
	 * ordered by sortId, and sections are matched on the chapter's parent_id value.
	 */
	public List<OfflineCourseChapterBean> getChapterBeans() {
		List<OfflineCourseChapterBean> parentBeans =
				DataSupport.where(
						"orgName = ? and user_id = ? and course_id = ? ",
						activity.userBean.getLogin_org(),
						activity.userBean.getMy_id(),
						activity.course_id)
						.order("sortId")
						.find(OfflineCourseChapterBean.class);
		for (OfflineCourseChapterBean parentBean : parentBeans) {
			String parent_id = parentBean.getParent_id();
			List<OfflineCourseSectionBean> childBeans =
					DataSupport
							.where(
									"orgName = ? and user_id = ? and parent_id = ? ",
									activity.userBean.getLogin_org(),
									activity.userBean.getMy_id(), parent_id)
							.order("sortId")
							.find(OfflineCourseSectionBean.class);
			parentBean.setChildBeans(childBeans);
		}
		return parentBeans;

	}

	/**
	 * @param mediaPlayBean
	 * @param suspenddata
	 * @param sessionTimeInt
	 * @param StudyOnlineHandler
	 */
	public void requestStudyOnlineProgress(MediaPlayBean mediaPlayBean,
			String suspenddata, String sessionTimeInt, Handler StudyOnlineHandler) {
		// The status "browsed" and the trailing "1" are fixed; only the play ids, suspend data and
		// session time vary from call to call.
		RequestTask.task(
				RequestTask.getUrl("course/scorm/savePlayinfo"),
				RequestParams.get_Course_Study_Online(
						mediaPlayBean.getOffering_id(),
						mediaPlayBean.getScorm_id(),
						mediaPlayBean.getRegist_id(),
						mediaPlayBean.getItem_id(),
						mediaPlayBean.getItemHistoryId(), suspenddata,
						"browsed", sessionTimeInt, "1"), StudyOnlineHandler);
	}

	/**
	 * 请求课程进行学习
	 *
	 */
	public void requestCourseStudy(String offering_id, String scorm_id,
			String regist_id, String item_id, Handler studyHander) {
		// Asks the server for the play info of one item; the reply is delivered to studyHander.
		RequestTask.task(
				RequestTask.getUrl("course/scorm/playinfo"),
				RequestParams.get_Course_Study_Section(offering_id, scorm_id,
						regist_id, item_id), studyHander);

	}

	public CoursePlayMsgBean parseCoursePlayBean(String jsonStr) {
		// Returns null when the text does not parse, so callers must check for null.
		CoursePlayMsgBean bean = null;
		try {
			bean = JsonUtils.parseToObjectBean(jsonStr,
					CoursePlayMsgBean.class);
		} catch (Exception e) {
		}
		return bean;
	}

}
