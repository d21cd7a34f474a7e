/*
 * Shows the list of training classes loaded from train/alumni/newMsgList, parsed into
 * ClassInfoBean rows and shown by TrainClassAdapter. The list and adapter are created here and
 * handed to BaseListView through the ListCallBack methods, which also supply the URL and the
 * params. The screen is reported to analytics under the name "MainScreen".
 */
package com.dramelia.mlds.business.xyq.view;

import android.annotation.SuppressLint;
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

/**
 * 
 * 主页
 * 
 */
@SuppressLint("InflateParams")
public class XYQFragment extends BaseFragment implements ListCallBack {
	private TrainClassAdapter adapter;
	private List list;
	private View baseView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		baseView = InflaterUtils.inflater(inflater, R.layout.common_refresh_list);
		initProperty();
		return baseView;
	}

	private void initProperty() {
		list = new ArrayList();
		adapter = new TrainClassAdapter(getActivity(), list);
		// The BaseListView is not kept in a field; it gets this fragment as its callback.
		// Mode.BOTH allows pulling from both the top and the bottom.
		new BaseListView(getActivity(), this, PullToRefreshBase.Mode.BOTH);
	}

	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("train/alumni/newMsgList");
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> map) {
		// The paging map is passed on unchanged; this list needs no extra params.
		return map;
	}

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
	public View getBaseView() {
		return baseView;
	}

	@Override
	public String setMobclickAgentName() {
		return "MainScreen";
	}

}
