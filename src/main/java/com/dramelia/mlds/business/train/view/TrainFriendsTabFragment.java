/*
 * Pull-to-refresh list fragment of ClassInfoBean entries loaded from the "train/alumni/newMsgList"
 * endpoint. It passes itself as the ListCallBack to BaseListView, which reads the URL, request
 * params, item class, adapter and backing list from the callbacks below. The JSON hooks do
 * nothing, and the request params are passed through unchanged.
 */
package com.dramelia.mlds.business.train.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.xyq.adpater.TrainClassAdapter;
import com.dramelia.mlds.business.xyq.bean.ClassInfoBean;
import com.dramelia.mlds.common.base.activity.BaseFragment;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.base.view.listview.BaseListView;
import com.dramelia.mlds.common.base.view.listview.ListCallBack;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TrainFriendsTabFragment extends BaseFragment implements ListCallBack{

	private View baseView;
	private TrainClassAdapter adapter;
	private List list;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		baseView = InflaterUtils.inflater(inflater, R.layout.common_refresh_list);
		initProperty();
		return baseView;
	}
	
	private void initProperty() {
		list = new ArrayList<ClassInfoBean>();
		// The adapter and getList share this one list instance; the BaseListView built next uses
		// this fragment as its callback and Mode.BOTH, so pulling works from both ends of the
		// list.
		adapter = new TrainClassAdapter(getActivity(), list);
		//数据呈现
		new BaseListView(getActivity(), this, PullToRefreshBase.Mode.BOTH);
	}

	@Override
	public View getBaseView() {
		return baseView;
	}

	@Override
	public String setMobclickAgentName() {
		return "MainScreen";
	}
	
	/**
	 * Left empty, so nothing extra happens before or after the JSON is parsed.
	 */
	@Override
	public void startParseJson(String result) {
	}
	@Override
	public void endParseJson(String result) {
	}

	@Override
	public Class<?> parseClass() {
		return ClassInfoBean.class;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public List getList() {
		return list;
	}
	
	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("train/alumni/newMsgList");
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> map) {
		return map;
		
	}
}
