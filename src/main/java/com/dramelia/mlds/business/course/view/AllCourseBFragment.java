/*
 * Shows one page of the course list in a pull-to-refresh list and opens a course's detail page
 * when a row is tapped. The fragment shares its list and adapter with a CourseController, which
 * loads the rows. A tap asks the controller for that course's detail through a
 * BaseLoadRequestHandler that calls back into this fragment. onSuccess then parses the reply and
 * starts the detail activity, or shows a toast if parsing fails.
 */
package com.dramelia.mlds.business.course.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dramelia.mlds.business.course.adapter.AllCourseAdapter;
import com.dramelia.mlds.business.course.bean.CourseBean;
import com.dramelia.mlds.business.course.bean.CourseDetailBean;
import com.dramelia.mlds.business.course.controller.CourseController;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.fragment.SimpleFragment;
import com.dramelia.mlds.common.base.request.BaseLoadRequestHandler;
import com.dramelia.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AllCourseBFragment extends SimpleFragment implements
		AdapterView.OnItemClickListener, LoadRequesHandlerCallBack {

	private CourseController controller;
	private ListView mListView;
	private List<Object> list;
	private AllCourseAdapter adapter;
	private PullToRefreshListView rListView;

	/** 请求课程信息 */
	private BaseLoadRequestHandler requestHandle;

	@Override
	public int getLayout() {
		return R.layout.common_refresh_list;
	}

	@Override
	protected void initView() {
		rListView = (PullToRefreshListView) baseView
				.findViewById(R.id.pull_refresh_list);
		mListView = rListView.getRefreshableView();
	}

	@Override
	protected void initEvent() {
		list = new ArrayList<Object>();
		adapter = new AllCourseAdapter(getActivity(), list);
		controller = new CourseController(this, getFragTag());
		// The controller gets the same list and adapter, so the rows it loads land in the list
		// that onItemClick indexes.
		controller.setUIDao(list, adapter, baseView);
		controller.requestData(controller.getDao());
		mListView.setOnItemClickListener(this);
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);
	}

	/**
	 * Resets the controller's paging to its start and triggers a pull-from-start refresh, then
	 * scrolls back to the first row.
	 */
	public void reshListView() {
		controller.updateDao();
		controller.getBaseListView().setStartParams();
		rListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		rListView.setRefreshing();
		mListView.setSelection(0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 进入课详情
		controller.requestCourseDetail(requestHandle,
				((CourseBean) list.get(position - 1)).getMy_id());
	}

	@Override
	public void onSuccess(Map<String, Object> params, String json) {
		// 进入详情
		CourseDetailBean detailBean = controller.parseDetailBean(json);
		// A null bean means the JSON could not be parsed into a detail, so a request-error toast
		// is shown instead.
		if (detailBean != null) {
			ActivityUtils.startCourseActivity(getActivity(), detailBean,
					CourseDetailActivity.ALLCOURSE_TAG);
		} else {
			ToastUtils.show(getActivity(), R.string.common_request_exception);
		}
	}
}
