/*
 * Tab that lists the user's courses in a pull-to-refresh list and opens the detail screen for a
 * tapped course. A CourseController does the loading: initEvent binds it to the list, adapter and
 * layout and asks it for data. A tap sends requestCourseDetail through a BaseLoadRequestHandler,
 * which calls back onSuccess with the JSON. The parsed detail then starts the course activity.
 */
package com.dramelia.mlds.business.course.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dramelia.mlds.business.course.adapter.MyCourseAdapter;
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

/**
 * 我的课程界面
 *
 */
public class MyCourseBFragment extends SimpleFragment implements
											AdapterView.OnItemClickListener,LoadRequesHandlerCallBack{
	private PullToRefreshListView rListView;
	private ListView mListView;
	private List<Object> list;
	private MyCourseAdapter adapter;
	private CourseController controller;
	private BaseLoadRequestHandler requestHandle;
	
	@Override
	public int getLayout() {
		return R.layout.common_refresh_list;
	}

	@Override
	protected void initView() {
		rListView = (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
		mListView = rListView.getRefreshableView();
	}

	@Override
	protected void initEvent() {
		list = new ArrayList<Object>();
		adapter = new MyCourseAdapter(getActivity(),list);
		// The controller receives this fragment and its tag, then setUIDao binds it to the shared
		// list and adapter before the first request.
		controller = new CourseController(this, getFragTag());
		controller.setUIDao(list, adapter, baseView);
		controller.requestData(controller.getDao());	//请求数据
		mListView.setOnItemClickListener(this);
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position-1 offsets the pull-to-refresh header row, so the first visible course is index
		// 0 in list.
		controller.requestCourseDetail(requestHandle, ((CourseBean)list.get(position-1)).getMy_id());
	}

	@Override
	public void onSuccess(Map<String, Object> dataMap, String json) {
		// A null parse result shows the request-exception toast instead of opening the course.
		CourseDetailBean detailBean = controller.parseDetailBean(json);
		if(null != detailBean){
			ActivityUtils.startCourseActivity(getActivity(), detailBean,"0");
		}else{
			ToastUtils.show(getActivity(), R.string.common_request_exception);
		}
	}

}
