/*
 * Base fragment for a pull-to-refresh TrainClassBean list shown through TrainGaiQiAdapter, whose
 * rows can move a class user into another class or period. Unlike BaseTrainFragment, onCreateView
 * initializes nothing. Subclasses call initProperty themselves after setting bean, because the
 * adapter keeps the bean it is given as the source of class_user_id.
 */
package com.dramelia.mlds.business.train.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dramelia.mlds.business.train.adapter.TrainGaiQiAdapter;
import com.dramelia.mlds.business.train.bean.TrainClassBean;
import com.dramelia.mlds.business.train.controller.CurrentUserRoleManage;
import com.dramelia.mlds.business.train.controller.TrainParseJsonHandler;
import com.dramelia.mlds.common.base.activity.BaseFragment;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.base.request.BaseLoadRequestHandler;
import com.dramelia.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.dramelia.mlds.common.base.view.listview.BaseListView;
import com.dramelia.mlds.common.base.view.listview.ListCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseTrainGaiQiFragment extends BaseFragment implements
		ListCallBack, LoadRequesHandlerCallBack {
	/**
	 * Returned by getBaseView; subclasses assign it.
	 */
	protected View baseView;
	private BaseListView listView;
	private List list;
	private TrainGaiQiAdapter adapter;
	/**
	 * Must be set before initProperty, since the adapter captures this reference when it is
	 * constructed.
	 */
	protected TrainClassBean bean;
	private BaseLoadRequestHandler requestHandle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Each call builds a new empty list and adapter, which BaseListView reads back through getList
	 * and getAdapter.
	 */
	protected void initProperty() {
		list = new ArrayList();
		adapter = new TrainGaiQiAdapter(getActivity(), list, bean);
		listView = new BaseListView(getActivity(), this, PullToRefreshBase.Mode.BOTH);
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);
	}

	@Override
	public String setMobclickAgentName() {
		return "MainScreen";
	}

	@Override
	public Class<?> parseClass() {
		return TrainClassBean.class;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public List getList() {
		return list;
	}

	/**
	 * Parses every reply as train class JSON and passes it to CurrentUserRoleManage.intoDetail,
	 * whatever the callback map holds.
	 */
	@Override
	public void onSuccess(Map<String, Object> map, String result) {
		CurrentUserRoleManage.intoDetail(getActivity(),
				TrainParseJsonHandler.parseJson(result));
	}

	@Override
	public void startParseJson(String json) {

	}

	@Override
	public void endParseJson(String json) {

	}

	@Override
	public View getBaseView() {
		return baseView;
	}

}
