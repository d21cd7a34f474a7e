/*
 * Base fragment for a schedule list whose items open a course detail after server calls.
 * Subclasses provide the view holding R.id.list through getFatherView, fill list and call
 * setAdapter; initBaseView runs from onCreateView before the base implementation. Clicks go
 * through setType, which sends either tag 1, a course access check, or tag 2, an activity detail
 * request. onSuccess routes replies by tag, and a tag 1 reply with flag "1" chains a tag 3 course
 * detail request using curose_id, which is saved when tag 1 is sent.
 */
package com.dramelia.mlds.business.train.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dramelia.mlds.business.course.bean.CourseDetailBean;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.train.adapter.ScheduleAdapter;
import com.dramelia.mlds.business.train.bean.ScheduleBean;
import com.dramelia.mlds.business.train.bean.ScheduleDetailBean;
import com.dramelia.mlds.business.train.bean.TrainClassDetail;
import com.dramelia.mlds.business.train.view.ScheduleDetailActivity;
import com.dramelia.mlds.common.base.activity.BaseFragment;
import com.dramelia.mlds.common.base.request.BaseLoadRequestHandler;
import com.dramelia.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.common.utils.MapParamsUtils;
import com.dramelia.mlds.common.utils.MapUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.StringUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.http.RequestTask;
import com.dramelia.mlds.component.http.TrianRequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public abstract class BaseScheduleFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, LoadRequesHandlerCallBack {
	protected ListView scheduleLv;
	/**
	 * A raw list of ScheduleBean elements, which the adapter shares once setAdapter runs.
	 */
	protected List list;
	/**
	 * Sent to ScheduleDetailActivity under serializeEntity; subclasses assign it.
	 */
	protected TrainClassDetail bean;
	protected ScheduleAdapter adapter;
	/**
	 * Carries the course id from the tag 1 request to its reply, which uses it for tag 3; a second
	 * tap before the reply arrives overwrites it.
	 */
	private String curose_id;
	/**
	 * When 1, item clicks only show a toast and send nothing.
	 */
	protected int intoFlag = 0;

	private BaseLoadRequestHandler requestHandle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Runs before super.onCreateView, so getFatherView must already return an inflated view at
		// this point.
		initBaseView();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void initBaseView() {
		// A fresh empty list is made each time the view is created; setAdapter binds the adapter
		// to whichever list is current.
		list = new ArrayList();
		scheduleLv = (ListView) getFatherView().findViewById(R.id.list);
		scheduleLv.setOnItemClickListener(this);

		requestHandle = new BaseLoadRequestHandler(getActivity(), this);
	}

	/**
	 * Must run after initBaseView, which creates both list and scheduleLv.
	 */
	protected void setAdapter() {
		adapter = new ScheduleAdapter(getActivity(), list);
		scheduleLv.setAdapter(adapter);
	}

	public abstract View getFatherView();

	@Override
	public String setMobclickAgentName() {
		return "MainScreen";
	}

	@Override
	public void onSuccess(Map<String, Object> map, String result) {
		if (!MapUtils.isEmpty(map)) {
			switch (MapParamsUtils.getTag(map)) {
			case 1:
				canViewCourseDetail(result);
				break;
			case 2: // 培训详情callback
				scheduleDetailCallBack(result);
				break;
			case 3:
				courseDetailCallBack(result);
				break;
			}
		}
	}

	private void canViewCourseDetail(String result) {
		// A flag of "0" denies access, so the code shows a toast and dismisses the load dialog
		// opened for tag 1. A flag of "1" sends the course detail request without a dialog. Any
		// other flag does nothing.
		if (JsonUtils.getKeyResult(result, "flag").equals("0")) {
			ToastUtils.show(getActivity(),
					ResourceUtils.getString(R.string.can_view_course_detail));
			if (requestHandle.getLoadDialog() != null)
				requestHandle.getLoadDialog().loadDialogDismiss();
		} else if (JsonUtils.getKeyResult(result, "flag").equals("1")) {
			requestHandle.setConnShowDialog(false);
			requestHandle.sendRequest(RequestTask.getUrl("course/detail"),
					TrianRequestParams.courseDetail(curose_id),
					MapParamsUtils.callbackTag(3));
		}
	}

	private void courseDetailCallBack(String result) {
		ActivityUtils.startCourseActivity(getActivity(),
				JsonUtils.parseToObjectBean(result, CourseDetailBean.class),
				"0");
	}

	private void scheduleDetailCallBack(String result) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Both this fragment's bean and the parsed ScheduleDetailBean travel to
		// ScheduleDetailActivity in one map.
		map.put("serializeEntity", bean);
		map.put("scheduleDetailBean",
				JsonUtils.parseToObjectBean(result, ScheduleDetailBean.class));
		ActivityUtils.startActivity(getActivity(),
				ScheduleDetailActivity.class, map);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (intoFlag == 1) {
			ToastUtils.show(
					getActivity(),
					ResourceUtils
							.getString(R.string.trian_can_not_view_shedule_detail));
		} else {
			// Only items of type "3" reach setType from here; clicks on other types do nothing.
			if (StringUtils.isEquals("3",
					((ScheduleBean) list.get(position)).getType())) {
				setType(((ScheduleBean) list.get(position)));	
			}
		}
	}

	private void setType(ScheduleBean bean) {
 		// An empty type, course_id or my_id shows trian_not_data instead of sending a request.
 		if (!StringUtils.isEmpty(bean.getType())) {
			if ("3".equals(bean.getType())) {
				if (!StringUtils.isEmpty(bean.getCourse_id())) {
					// The dialog is shown for the access check; canViewCourseDetail dismisses it
					// when access is denied.
					requestHandle.setConnShowDialog(true);
					requestHandle.sendRequest(RequestTask.getUrl("course/canViewCourseDetail"), 
							TrianRequestParams.canViewCourseDetail(bean.getCourse_id()), 
							MapParamsUtils.callbackTag(1));
					curose_id = bean.getCourse_id();
				} else {
					ToastUtils.show(getActivity(),
							ResourceUtils.getString(R.string.trian_not_data));
				}
			} else {
				if (!StringUtils.isEmpty(bean.getMy_id())) {
					requestHandle.setConnShowDialog(false);
					// my_id is passed as both parameters of scheduleDetail.
					requestHandle.sendRequest(RequestTask.getUrl("train/activity/detail"),
						TrianRequestParams.scheduleDetail(bean.getMy_id(),
								bean.getMy_id()),MapParamsUtils.callbackTag(2));	
				} else {
					ToastUtils.show(getActivity(), R.string.trian_not_data);
				}	
			}
		} else {
			ToastUtils.show(getActivity(), R.string.trian_not_data);
		}
	}
}
