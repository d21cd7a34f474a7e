/*
 * Base fragment for a pull-to-refresh list of TrainClassBean items, backed by TrainAdapter and
 * BaseListView. initProperty runs from onCreateView before the base implementation and creates the
 * list, adapter, list view and request handler. BaseListView gets this fragment as its callback,
 * which exposes parseClass, getAdapter and getList. Tapping an item requests the class detail, and
 * onSuccess hands the parsed reply to CurrentUserRoleManage.intoDetail. The handler field is given
 * to the adapter, and a message with what 1 on it restarts the list request.
 */
package com.dramelia.mlds.business.train.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dramelia.mlds.business.train.adapter.TrainAdapter;
import com.dramelia.mlds.business.train.bean.TrainClassBean;
import com.dramelia.mlds.business.train.controller.CurrentUserRoleManage;
import com.dramelia.mlds.business.train.controller.TrainParseJsonHandler;
import com.dramelia.mlds.common.base.activity.BaseFragment;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.base.request.BaseLoadRequestHandler;
import com.dramelia.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.dramelia.mlds.common.base.view.listview.BaseListView;
import com.dramelia.mlds.common.base.view.listview.ListCallBack;
import com.dramelia.mlds.component.http.RequestTask;
import com.dramelia.mlds.component.http.TrianRequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseTrainFragment extends BaseFragment implements
		ListCallBack, LoadRequesHandlerCallBack, AdapterView.OnItemClickListener {

	/**
	 * Returned by getBaseView; subclasses assign it.
	 */
	protected View baseView;
	private BaseListView listView;
	private List list;
	private TrainAdapter adapter;
	private BaseLoadRequestHandler requestHandle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initProperty();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public String setMobclickAgentName() {
		return "MainScreen";
	}

	private void initProperty() {
		list = new ArrayList();
		// handler is a field initializer, so it already exists when this runs.
		adapter = new TrainAdapter(getActivity(), list, handler);
		// Mode.BOTH enables refreshing from both the start and the end of the list.
		listView = new BaseListView(getActivity(), this, PullToRefreshBase.Mode.BOTH);
		listView.getListView().setOnItemClickListener(this);
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Map<String, Object> res = new HashMap<String, Object>();
		// Positions reported by the list view are one past the list index, so position 1 selects
		// element 0; the bean also travels in the callback map under train_class.
		res.put("train_class", (TrainClassBean) list.get(position - 1));
		requestHandle.sendRequest(RequestTask.getUrl("train/class/detail"),
				TrianRequestParams.trianListRequest(((TrainClassBean) list.get(
						position - 1)).getMy_id()), res);
	}

	@Override
	public View getBaseView() {
		return baseView;
	}

	/**
	 * Start parameters are reset before the request is sent, so the list reloads from its first
	 * page.
	 */
	public void reStartRequest() {
		listView.setStartParams();
		listView.startRequest();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				reStartRequest();
				break;

			default:
				break;
			}
		};
	};
}
