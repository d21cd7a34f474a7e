/*
 * Shows a pull-to-refresh list of questions and opens a question's detail screen when a row is
 * tapped. initProperty builds the shared list, an AskAdapter over it and a BaseListView that calls
 * back into this fragment for the adapter and the list. A tap sends an ask/detail request through
 * BaseLoadRequestHandler and carries the row index along. onSuccess parses the reply into an
 * AskBean and starts AskAnswerDetailsActivity. When isNewRepyTab is true, the tapped row is then
 * dropped, and the tab's floating marker follows the list contents each time the adapter is
 * fetched.
 */
package com.dramelia.mlds.business.ask.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dramelia.mlds.business.ask.adapter.AskAdapter;
import com.dramelia.mlds.business.ask.bean.AskBean;
import com.dramelia.mlds.business.ask.view.AskAnswerDetailsActivity;
import com.dramelia.mlds.business.ask.view.AskTabFragment;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.activity.BaseFragment;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.base.request.BaseLoadRequestHandler;
import com.dramelia.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.dramelia.mlds.common.base.view.listview.BaseListView;
import com.dramelia.mlds.common.base.view.listview.ListCallBack;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.common.utils.ListUtils;
import com.dramelia.mlds.common.utils.LogUtils;
import com.dramelia.mlds.common.utils.MapParamsUtils;
import com.dramelia.mlds.component.http.AskRequestParams;
import com.dramelia.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseAskFragment extends BaseFragment  implements ListCallBack,LoadRequesHandlerCallBack,AdapterView.OnItemClickListener{
	
	protected View               baseView;
	/**
	 * When true, a row is removed once its detail screen opens and the floating marker tracks the
	 * list. It starts false here.
	 */
	protected boolean            isNewRepyTab  = false;
	protected AskAdapter         adapter;
	/**
	 * Raw list shared by reference with the adapter. Items are cast to AskBean wherever they are
	 * read, so only AskBean values may go in.
	 */
	protected List               list;
	private BaseListView         listView;
	private BaseLoadRequestHandler   requestHandle;
	
	/* (non-Javadoc)
	 * @see com.dramelia.mlds.common.base.activity.BaseFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		baseView = InflaterUtils.inflater(inflater, R.layout.common_refresh_list);
		initProperty();
		return baseView;
	}
	
	/**
	 * 初始化属性
	 */
	private void initProperty() {
		list  = new ArrayList();
		adapter = new AskAdapter(getActivity(), list);
		// Passing this registers the fragment as the list's ListCallBack. Mode.BOTH enables
		// pulling at both ends of the list.
		listView = new BaseListView(getActivity(), this, PullToRefreshBase.Mode.BOTH);
		listView.getListView().setOnItemClickListener(this);
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);
	}

	@Override
	public void onSuccess(Map<String, Object> map, String resultMessage) {
		LogUtils.getLogger().d(resultMessage);
		ActivityUtils.startActivity(getActivity(), AskAnswerDetailsActivity.class, JsonUtils.parseToObjectBean(resultMessage, AskBean.class));
		if(isNewRepyTab){
			// The element is looked up first and then removed as an object. Passing the Integer
			// index straight to remove would select remove(Object) and match nothing.
			list.remove(list.get((Integer)MapParamsUtils.getObj(map)));
			// The last row is gone, so the marker is hidden and the empty prompt becomes the
			// list's empty view.
			if(ListUtils.isEmpty(list)){
				AskTabFragment.getFloatingPoint().setVisibility(View.GONE);
				listView.getListView().setEmptyView(listView.getPromptView().displayEmpty());
				adapter.notifyDataSetChanged();
			}else{
				getAdapter().notifyDataSetChanged();
			}
		}
	}

	@Override
	public void startParseJson(String resultMessage) {}

	@Override
	public void endParseJson(String resultMessage) {}

	@Override
	public Class<?> parseClass() {
		return AskBean.class;
	}

	@Override
	public ListAdapter getAdapter() {
		// Runs every time the adapter is requested, so the marker is re-evaluated as a side
		// effect. When isNewRepyTab is false, neither branch runs and the visibility is left
		// unchanged.
		if(displayFloatingPoint()){
			AskTabFragment.getFloatingPoint().setVisibility(View.VISIBLE);
		}else if(hideFloatingPoint()){
			AskTabFragment.getFloatingPoint().setVisibility(View.GONE);
		}
		return adapter;
	}
	
	/**
	 * 隐藏浮动标识
	 * @return
	 */
	private boolean hideFloatingPoint(){
		return isNewRepyTab && ListUtils.isEmpty(list);
	}
	
	/**
	 * 显示浮动标识
	 * @return
	 */
	private boolean displayFloatingPoint(){
		// Only the first item is inspected. The marker shows when that item's is_new_answer equals
		// "1".
		return isNewRepyTab && !ListUtils.isEmpty(list) && ((AskBean)list.get(0)).getIs_new_answer().equals("1");
	}

	@Override
	public List getList() {
		return list;
	}

	@Override
	public View getBaseView() {
		return baseView ;
	}

	@Override
	public String setMobclickAgentName() {
		return "MainScreen";
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped position is shifted down by one before indexing list, so the first clickable
		// row maps to index 0. The same shifted index goes into the callback map, and onSuccess
		// reads it back to know which row to remove.
		requestHandle.sendRequest(RequestTask.getUrl("ask/detail"), AskRequestParams.askItemOnClick(((AskBean)list.get(position-1)).getMy_id()), MapParamsUtils.callbackObj(position-1));
	}

}
