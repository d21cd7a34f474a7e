/*
 * Configures the list data source for one of seven exam list screens, chosen by a tag string, and
 * issues and parses exam detail requests. The constructor compares the tag against string
 * resources and calls one setter, which fills the shared SimpleFragmentDao with a bean class,
 * endpoint and params. getSimpleFragmentDao exposes that dao so it can be handed to requestExam,
 * which wraps it in a list view. Detail requests pick the simulated or normal endpoint by the same
 * tags, and the two parse methods turn the replies into beans.
 */
package com.dramelia.mlds.business.exam.controller;

import android.support.v4.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dramelia.mlds.business.exam.bean.ExamBean;
import com.dramelia.mlds.business.exam.bean.ExamDetailBean;
import com.dramelia.mlds.business.exam.bean.SimuExamDetailBean;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.controller.SimpleFragmentController;
import com.dramelia.mlds.common.base.dao.SimpleFragmentDao;
import com.dramelia.mlds.common.base.request.BaseLoadRequestHandler;
import com.dramelia.mlds.common.base.view.listview.BaseListView;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.component.http.RequestParams;
import com.dramelia.mlds.component.http.RequestTask;

public class ExamController {
	/**
	 * Created once per controller and filled only by the setter the constructor picks, so a tag
	 * that matches none of the seven resources leaves it without a bean class, URL or params.
	 */
	private SimpleFragmentDao dao;
	private Fragment fragment;

	public ExamController(Fragment fragment, String tag) {
		this.fragment = fragment;
		dao = new SimpleFragmentDao();
		// tag must be non-null because equals is called on it; the first matching resource wins
		// and the remaining comparisons are skipped.
		if (tag.equals(ResourceUtils
				.getString(R.string.exam_fragment_tag_public))) {
			setPublicExamDao();
		} else if (tag.equals(ResourceUtils
				.getString(R.string.exam_fragment_tag_simu_start))) {
			setSimuStartExamDao();
		} else if (tag.equals(ResourceUtils
				.getString(R.string.exam_fragment_tag_simu_wait))) {
			setSimuWaitExamDao();
		} else if (tag.equals(ResourceUtils
				.getString(R.string.exam_fragment_tag_simu_end))) {
			setSimuEndExamDao();
		} else if (tag.equals(ResourceUtils
				.getString(R.string.exam_fragment_tag_my_start))) {
			setMyStartExamDao();
		} else if (tag.equals(ResourceUtils
				.getString(R.string.exam_fragment_tag_my_wait))) {
			setMyWaitExamDao();
		} else if (tag.equals(ResourceUtils
				.getString(R.string.exam_fragment_tag_my_end))) {
			setMyEndExamDao();
		}
	}

	// 需要考试的数据
	private void setPublicExamDao() {
		dao.setJsonBean(ExamBean.class);
		dao.setRequestUrl(RequestTask.getUrl("exam/list"));
		// Every setter uses ExamBean and get_ALL_EXAM(1); the seven differ only in the endpoint
		// path.
		dao.setParams(RequestParams.get_ALL_EXAM(1));
	}

	private void setSimuStartExamDao() {
		dao.setJsonBean(ExamBean.class);
		dao.setRequestUrl(RequestTask.getUrl("exam/simulate/mystartinglist"));
		dao.setParams(RequestParams.get_ALL_EXAM(1));
	}

	private void setSimuWaitExamDao() {
		dao.setJsonBean(ExamBean.class);
		dao.setRequestUrl(RequestTask.getUrl("exam/simulate/myunstartlist"));
		dao.setParams(RequestParams.get_ALL_EXAM(1));
	}

	private void setSimuEndExamDao() {
		dao.setJsonBean(ExamBean.class);
		dao.setRequestUrl(RequestTask.getUrl("exam/simulate/myfinishlist"));
		dao.setParams(RequestParams.get_ALL_EXAM(1));
	}

	private void setMyStartExamDao() {
		dao.setJsonBean(ExamBean.class);
		dao.setRequestUrl(RequestTask.getUrl("exam/mystartinglist"));
		dao.setParams(RequestParams.get_ALL_EXAM(1));
	}

	private void setMyWaitExamDao() {
		dao.setJsonBean(ExamBean.class);
		dao.setRequestUrl(RequestTask.getUrl("exam/myunstartlist"));
		dao.setParams(RequestParams.get_ALL_EXAM(1));
	}

	private void setMyEndExamDao() {
		dao.setJsonBean(ExamBean.class);
		dao.setRequestUrl(RequestTask.getUrl("exam/myfinishlist"));
		dao.setParams(RequestParams.get_ALL_EXAM(1));
	}

	public SimpleFragmentDao getSimpleFragmentDao() {
		return dao;
	}

	public void requestExam(SimpleFragmentDao dao) {
		// Mode.BOTH enables pull-to-refresh from both ends of the list; the dao passed in drives
		// loading, which need not be this controller's own field.
		new BaseListView(fragment.getActivity(), new SimpleFragmentController(
				dao), PullToRefreshBase.Mode.BOTH);
	}

	// 点击事件 请求数据
	public void requestExamDetail(BaseLoadRequestHandler requestHandle,
			String exam_id, String tag) {
		// Only the three simulated tags go to the simulate endpoint; any other tag, including an
		// unknown one, falls through to the normal endpoint. For example, the my_end tag posts to
		// exam/detail.
		if (tag.equals(ResourceUtils
				.getString(R.string.exam_fragment_tag_simu_wait))
				|| tag.equals(ResourceUtils
						.getString(R.string.exam_fragment_tag_simu_start))
				|| tag.equals(ResourceUtils
						.getString(R.string.exam_fragment_tag_simu_end))) {
			requestHandle
					.sendRequest(RequestTask.getUrl("exam/simulate/detail"),
							RequestParams.get_Exam_Detail(exam_id));
		}else{
			requestHandle.sendRequest(RequestTask.getUrl("exam/detail"),
					RequestParams.get_Exam_Detail(exam_id));
		}

	}

	// 解析正常考试详情数据
	public ExamDetailBean parseDetailBean(String json) {
		ExamDetailBean bean = null;
		try {
			// Any parse exception is swallowed, so callers get null for malformed JSON and must
			// null-check the result.
			bean = JsonUtils.parseToObjectBean(json, ExamDetailBean.class);
		} catch (Exception e) {

		}
		return bean;
	}

	// 解析模拟考试详情数据
	public SimuExamDetailBean parseSimuDetailBean(String json) {
		SimuExamDetailBean bean = null;
		try {
			// Same null-on-failure contract as parseDetailBean.
			bean = JsonUtils.parseToObjectBean(json, SimuExamDetailBean.class);
		} catch (Exception e) {

		}
		return bean;
	}
}
