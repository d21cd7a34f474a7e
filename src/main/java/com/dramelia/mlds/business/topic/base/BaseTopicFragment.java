/*
 * Shared base for the topic list pages. It inflates a pull-to-refresh list layout, builds one list
 * with a TopicAdapter over that same list, and hands itself to BaseListView as the list callback,
 * so BaseListView reaches the adapter, the list and the request settings through it. Subclasses
 * supply the request URL, the request params and the pager and menu type strings. Rows parse as
 * TopicBean, and a tap opens TopicDetailsActivity with the tapped bean.
 */
package com.dramelia.mlds.business.topic.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.topic.adapter.TopicAdapter;
import com.dramelia.mlds.business.topic.bean.TopicBean;
import com.dramelia.mlds.business.topic.view.TopicDetailsActivity;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.base.fragment.RefreshCarchFragment;
import com.dramelia.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.dramelia.mlds.common.base.view.listview.BaseListView;
import com.dramelia.mlds.common.base.view.listview.ListCallBack;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.common.utils.ListUtils;

import java.util.List;
import java.util.Map;

public abstract class BaseTopicFragment extends RefreshCarchFragment implements ListCallBack, LoadRequesHandlerCallBack,
		AdapterView.OnItemClickListener {

	/**
	 * --------------------------------- Params
	 * ---------------------------------
	 */

	private BaseListView listView;

	protected TopicAdapter adapter;

	/**
	 * Raw list shared with the adapter; getList hands out this same instance, so items placed in
	 * it are what the adapter shows and what onItemClick reads.
	 */
	protected List list;

	protected View baseView;

	/**
	 * --------------------------------- Methods
	 * ---------------------------------
	 */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		baseView = InflaterUtils.inflater(inflater, R.layout.common_refresh_list);
		createObject();
		return baseView;
	}

	private void createObject() {
		list = new java.util.ArrayList();
		// The adapter receives the list instance created on the line above, so both work on one
		// collection.
		adapter = new TopicAdapter(getActivity(), list);
		// Mode.BOTH lets the list be pulled from both the top and the bottom.
		listView = new BaseListView(getActivity(), this, PullToRefreshBase.Mode.BOTH);
		listView.getListView().setOnItemClickListener(BaseTopicFragment.this);
	}
	
	@Override
	public View getBaseView() {
		return baseView;
	}

	@Override
	public String setMobclickAgentName() {
		return "MainScreen";
	}

	@Override
	public void onSuccess(Map<String, Object> map, String result) {
	}

	@Override
	public Class<?> parseClass() {
		return TopicBean.class;
	}

	@Override
	public void startParseJson(String json) {

	}

	@Override
	public void endParseJson(String json) {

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
	public void onDestroy() {
		ListUtils.isEmpty(list);
		super.onDestroy();
	}

	@Override
	public void refreshCarchData() {

	}
	
	/**
	 * 获取pagerType
	 */
	public abstract String getPagerType();
	
	/**
	 * 获取menuType
	 */
	public abstract String getMenuType();

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions run one ahead of list indices: position 1 opens the bean at list index 0.
		ActivityUtils.startActivity(getActivity(), TopicDetailsActivity.class, (TopicBean) list.get(position - 1));
	}
}
