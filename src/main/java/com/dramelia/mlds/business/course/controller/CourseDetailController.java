/*
 * Backs the course detail screen. Each request method sends one server call through RequestTask,
 * using parameters built by RequestParams, and delivers the reply to the caller's Handler; the
 * parse methods then turn those replies into beans. The comment, note and reply lists are
 * BaseListView instances built from a SimpleFragmentDao, which setUIDao assembles, and their
 * getters return null until the matching request method has run. Download marks for the course
 * directory come from the local LitePal tables, filtered by the user loaded once in the
 * constructor. Study and playback calls are passed on to a CourseStudyController built with the
 * same activity.
 */
package com.dramelia.mlds.business.course.controller;

import android.os.Handler;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dramelia.mlds.business.course.bean.CoursePlayMsgBean;
import com.dramelia.mlds.business.course.bean.DetailChapterBean;
import com.dramelia.mlds.business.course.bean.DetailExamBean;
import com.dramelia.mlds.business.course.bean.DetailExamBeginBean;
import com.dramelia.mlds.business.course.bean.DetailNoteBean;
import com.dramelia.mlds.business.course.bean.DetailSectionBean;
import com.dramelia.mlds.business.course.view.CourseDetailActivity;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.offline.bean.OfflineCourseChapterBean;
import com.dramelia.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.common.base.controller.SimpleFragmentController;
import com.dramelia.mlds.common.base.dao.SimpleFragmentDao;
import com.dramelia.mlds.common.base.view.listview.BaseListView;
import com.dramelia.mlds.common.base.view.prompt.BasePromptView;
import com.dramelia.mlds.common.base.view.tabview.TabDisBean;
import com.dramelia.mlds.common.base.view.tabview.TabDisControllerImpl;
import com.dramelia.mlds.common.base.view.tabview.TabDisView;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.component.http.RequestParams;
import com.dramelia.mlds.component.http.RequestTask;
import com.dramelia.mlds.component.media.MediaPlayBean;

import java.util.List;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class CourseDetailController implements TabDisControllerImpl,
		BasePromptView.ClickNoteListener {

	/**
	 * Supplies the detail bean ids and the notepad view. Only requestScormDir checks it for null;
	 * every other method that uses it dereferences it directly.
	 */
	private CourseDetailActivity activity;
	private BaseListView disListView;
	private BaseListView noteDisView;
	private BaseListView disReplayListView;
	private CourseStudyController studyController;// 控制课程学习

	/**
	 * Holds the last stored UserBean. Its login_org and my_id scope the offline download lookups
	 * in hasParentDownload and hasChildDownload.
	 */
	private UserBean userBean;

	public CourseDetailController(CourseDetailActivity activity) {
		this.activity = activity;
		this.studyController = new CourseStudyController(activity);

		// Read once, so a login saved after this controller is built is not seen by the download
		// checks.
		userBean = DataSupport.findLast(UserBean.class);
	}

	// 请求学习课程 course/apply
	public void requestStudy(String course_id, Handler studyHandler) {
		RequestTask.task(RequestTask.getUrl("course/apply"),
				RequestParams.get_Course_Study(course_id), studyHandler);
	}

	// 请求课程目录 course/scom
	public void requestScormDir(String course_id, Handler dirHandler) {
		// When activity is null, the search flag passed to the parameters falls back to false and
		// isSearch is not called.
		RequestTask.task(RequestTask.getUrl("course/scom"),
				RequestParams.get_Course_Scorm_Dir(course_id,
						activity == null ? false : activity.isSearch()),
				dirHandler);
	}

	// 请求课程考试信息 course/examDetail
	public void requestExamInfo(String offering_id, Handler studyHandler) {
		RequestTask.task(RequestTask.getUrl("course/examDetail"),
				RequestParams.get_Course_Exam_Detail(offering_id), studyHandler);
	}

	// 请求开始考试
	/**
	 * @param exam_id 考试id
	 * @param exam_status 考试的状态
	 * @param offering_id 期次id
	 */
	public void requestStartExam(String exam_id, String exam_status,
			String offering_id, Handler startExamHandler) {
		RequestTask.task(RequestTask.getUrl("course/canExam"),
				RequestParams.get_Course_Start_Exam(exam_id, exam_status,
						offering_id), startExamHandler);
	}

	/**
	 * 请求课程评论数据
	 */
	@Override
	public void requestDisList(SimpleFragmentDao disDao) {
		// 评论数据
		disDao.setJsonBean(TabDisBean.class);
		disDao.setRequestUrl(RequestTask.getUrl("course/comment"));
		// Comments are keyed by the detail bean's my_id, and the request starts at page 1.
		disDao.setParams(RequestParams.get_Course_Dis_List(activity
				.getDetailBean().getMy_id(), 1));
		// The class name string picks the row view used by BaseListView. The null last argument
		// means comment rows get no note-click listener.
		disListView = new BaseListView(activity, new SimpleFragmentController(
				disDao), PullToRefreshBase.Mode.BOTH,
				ResourceUtils.getColor(R.color.white),
				"com.dramelia.mlds.common.base.view.tabview.TabDisView", null);

	}

	public void requestNoteList(SimpleFragmentDao disDao) {
		// 笔记数据
		disDao.setJsonBean(DetailNoteBean.class);
		disDao.setRequestUrl(RequestTask.getUrl("course/note/list"));
		// Notes are keyed by register_id, not by my_id as comments are.
		disDao.setParams(RequestParams.get_Course_Note_List(activity
				.getDetailBean().getRegister_id(), 1));
		// Passing this as the ClickNoteListener routes the list's add-note action back to addNote
		// in this class.
		noteDisView = new BaseListView(activity, new SimpleFragmentController(
				disDao), PullToRefreshBase.Mode.BOTH,
				ResourceUtils.getColor(R.color.white),
				"com.dramelia.mlds.business.course.view.DetailNoteView",
				CourseDetailController.this);

	}

	/**
	 * Packs the list, adapter and root view into a new dao. The request*List methods then fill in
	 * the bean class, URL and params on a dao like this one.
	 */
	@Override
	public SimpleFragmentDao setUIDao(List<Object> list, ListAdapter adapter,
			View baseView) {
		SimpleFragmentDao dao = new SimpleFragmentDao();
		dao.setList(list);
		dao.setAdapter(adapter);
		dao.setBaseView(baseView);
		return dao;
	}

	/**
	 * Any parse failure is swallowed, so callers get null for malformed JSON and must check for
	 * it; the other bean parsers below behave the same way.
	 */
	public List<DetailChapterBean> parseScormDir(String jsonStr) {
		List<DetailChapterBean> dirBeans = null;
		try {
			dirBeans = JsonUtils.parseToObjectList(jsonStr,
					DetailChapterBean.class);
		} catch (Exception e) {
		}
		return dirBeans;
	}

	public DetailExamBean parseExamInfo(String jsonStr) {
		DetailExamBean examBean = null;
		try {
			examBean = JsonUtils
					.parseToObjectBean(jsonStr, DetailExamBean.class);
		} catch (Exception e) {
		}
		return examBean;
	}

	/**
	 * Returns the reply's my_id field. It returns an empty string when the JSON is malformed or
	 * the field is missing.
	 */
	public String parseRegister_id(String jsonStr) {
		String register_id = "";
		try {
			JSONObject json = new JSONObject(jsonStr);
			register_id = json.getString("my_id");
		} catch (Exception e) {
		}
		return register_id;
	}

	public DetailExamBeginBean parseDetailBean(String jsonStr) {
		DetailExamBeginBean examBean = null;
		try {
			examBean = JsonUtils.parseToObjectBean(jsonStr,
					DetailExamBeginBean.class);
		} catch (Exception e) {
		}
		return examBean;
	}

	// 发送评论
	public void requestSendDis(String course_id, int score, String content,
			Handler sendDisHandler) {
		RequestTask.task(RequestTask.getUrl("course/comment/publish"),
				RequestParams.get_Course_Send_Discuss(course_id, score,
						content), sendDisHandler);
	}

	// 发表课程评分
	public void requestSendScore(String offering_id, int score,
			Handler sendScoreHandler) {
		RequestTask.task(RequestTask.getUrl("course/score"),
				RequestParams.get_Course_Send_Score(offering_id, score),
				sendScoreHandler);
	}

	// 发表笔记
	public void requestSendNote(String register_id, String scorm_id,
			String content, Handler sendNoteHandler) {
		RequestTask.task(RequestTask.getUrl("course/note/add"),
				RequestParams
						.get_Course_Send_Note(register_id, scorm_id, content),
				sendNoteHandler);
	}

	// 删除笔记
	public void requestDeleteNote(String my_id, Handler deleteNoteHandler) {
		RequestTask.task(RequestTask.getUrl("course/note/delete"),
				RequestParams.get_Course_Delete_Note(my_id), deleteNoteHandler);
	}

	// 修改笔记
	public void requestUpdateNote(String my_id, String content,
			Handler updateNoteHandler) {
		RequestTask.task(RequestTask.getUrl("course/note/edit"),
				RequestParams.get_Course_Update_Note(my_id, content),
				updateNoteHandler);
	}

	// 学习课程的某一节
	public void requestCourseStudy(String offering_id, String scorm_id,
			String regist_id, String item_id, Handler studyHander) {
		RequestTask.task(RequestTask.getUrl("course/scorm/playinfo"),
				RequestParams.get_Course_Study_Section(offering_id, scorm_id,
						regist_id, item_id), studyHander);
	}

	// 更新在线课程的历史进度
	public void requestStudyOnlineProgress(MediaPlayBean mediaPlayBean,
			String suspenddata, String sessionTimeInt,
			Handler StudyOnlineHandler) {
		// All ids come from the playing MediaPlayBean. The suspend data and session time come from
		// the caller, and the status "browsed" and the final "1" are fixed.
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

	// 课程更新详情数据的请求
	public void requestCourseDetail(Handler courseDetailHander) {
		// Refetches the detail for the same course my_id that the activity already holds.
		RequestTask.task(
				RequestTask.getUrl("course/detail"),
				RequestParams.get_COURSE_DETAIL(activity.getDetailBean()
						.getMy_id(), false), courseDetailHander);
	}

	public CoursePlayMsgBean parseCoursePlayBean(String jsonStr) {
		CoursePlayMsgBean bean = null;
		try {
			bean = JsonUtils.parseToObjectBean(jsonStr,
					CoursePlayMsgBean.class);
		} catch (Exception e) {
		}
		return bean;
	}

	@Override
	public BaseListView getDisListView() {
		return disListView;
	}

	public BaseListView getNoteDisView() {
		return noteDisView;
	}

	// 回复列表
	@Override
	public void requestReplayDisList(SimpleFragmentDao disDao) {
		// 回复数据
		disDao.setJsonBean(TabDisBean.class);
		// The reply list reads the static TabDisView.comment_id, so that field must hold the
		// selected comment before this runs.
		disDao.setRequestUrl(RequestTask.getUrl("course/comment/replylist"));
		disDao.setParams(RequestParams.get_Course_Dis_Replay_List(activity
				.getDetailBean().getMy_id(), TabDisView.comment_id, 1));
		// Unlike the comment and note lists, no row view class is passed here.
		disReplayListView = new BaseListView(activity,
				new SimpleFragmentController(disDao),
				PullToRefreshBase.Mode.BOTH);
	}

	@Override
	public void requestSendDisReplay(String relating_id, String content,
			Handler sendDisReplayHandler) {
		RequestTask.task(RequestTask.getUrl("course/comment/reply"),
				RequestParams.get_Course_Dis_Replay(relating_id, content),
				sendDisReplayHandler);
	}

	@Override
	public BaseListView getDisReplayListView() {
		return disReplayListView;
	}

	/**
	 * 继续学习课程
	 */
	public void continuStudyCourse() {
		studyController.continuStudyCourse();
	}

	public CourseStudyController getStudyController() {
		return studyController;
	}

	public UserBean getUserBean() {
		return userBean;
	}

	/**
	 * Recomputes the download flags for every chapter and section from the local tables. It also
	 * clears each section's checked mark, so a selection starts empty after every refresh. Each
	 * call runs one query per chapter and one per section.
	 */
	public void refreshDownloadData(List<DetailChapterBean> scormitemBeans) {
		for (DetailChapterBean scormitemBean : scormitemBeans) {
			scormitemBean.setHasDownload(hasParentDownload(scormitemBean
					.getMy_id()));
			for (DetailSectionBean scormPlayBean : scormitemBean.getItemlist()) {
				scormPlayBean.setHasDownload(hasChildDownload(scormPlayBean
						.getMy_id()));
				scormPlayBean.setChecked(false);
			}
		}
	}

	/**
	 * 判断父级目录是否已下载
	 */
	private boolean hasParentDownload(String parent_id) {
		// A chapter counts as downloaded when at least one chapter row exists for this org, user
		// and parent_id.
		List<OfflineCourseChapterBean> beans = DataSupport
				.where("orgName = ? and user_id = ? and parent_id = ? ",
						userBean.getLogin_org(), userBean.getMy_id(), parent_id)
				.find(OfflineCourseChapterBean.class);
		if (beans != null && beans.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 判断子集是否已下载
	 */
	private boolean hasChildDownload(String child_id) {

		// A section counts as downloaded when at least one section row matches its child_id for
		// the current org and user.
		List<OfflineCourseSectionBean> beans = DataSupport
				.where("orgName = ? and user_id = ? and child_id = ? ",
						userBean.getLogin_org(), userBean.getMy_id(), child_id)
				.find(OfflineCourseSectionBean.class);
		if (beans != null && beans.size() > 0) {
			return true;
		}
		return false;
	}

	@Override
	public void addNote() {
		// Simulates a tap on the notepad layout so the activity's own click handler runs. If the
		// layout is absent, nothing happens.
		View addNote = activity
				.findViewById(R.id.layout_course_detail_notepad);
		if (addNote != null) {
			addNote.performClick();
		}
	}

}
