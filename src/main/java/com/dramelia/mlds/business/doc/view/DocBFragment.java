/*
 * One document list tab: a pull-to-refresh list whose data DocController loads into the list and
 * adapter owned here, with the controller keyed by this fragment's tag. Tapping a row requests
 * that document's detail through BaseLoadRequestHandler. onSuccess parses the JSON and opens the
 * detail activity. AllDocFragment calls reshListView after a directory change.
 */
package com.dramelia.mlds.business.doc.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dramelia.mlds.business.doc.adapter.DocAdapter;
import com.dramelia.mlds.business.doc.bean.DocBean;
import com.dramelia.mlds.business.doc.bean.DocDetailBean;
import com.dramelia.mlds.business.doc.controller.DocController;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.fragment.SimpleFragment;
import com.dramelia.mlds.common.base.request.BaseLoadRequestHandler;
import com.dramelia.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DocBFragment extends SimpleFragment implements AdapterView.OnItemClickListener,LoadRequesHandlerCallBack {
	private PullToRefreshListView rListView;
	private ListView mListView;
	private DocController controller;
	private List<Object> list;
	private DocAdapter adapter;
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
		adapter = new DocAdapter(getActivity(), list);
		controller = new DocController(this,getFragTag());
		// Hands the list, adapter and view to the controller before requestData, so the first
		// results land in this fragment's list.
		controller.setUIDao(list, adapter, baseView);
		controller.requestData(controller.getDao());
		mListView.setOnItemClickListener(this);
		requestHandle = new BaseLoadRequestHandler(getActivity(),this);
	}
	
	public void reshListView() {
		controller.updateDao();
		// Resets paging to the start, forces pull-from-start mode and triggers a refresh, then
		// scrolls to the top.
		controller.getBaseListView().setStartParams();
		rListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		rListView.setRefreshing();
		mListView.setSelection(0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The pull-to-refresh ListView has a header row at position 0, so position 1 maps to
		// list.get(0).
		controller.requestDocDetail(requestHandle,((DocBean)list.get(position-1)).getMy_id());
	}

	@Override
	public void onSuccess(Map<String, Object> params, String json) {
		DocDetailBean detailBean = controller.parseDetailBean(json);
		// A null bean means the response could not be parsed, so a request-exception toast is
		// shown instead.
		if(detailBean != null){
			ActivityUtils.startDocActivity(getActivity(), detailBean);
		}else{
			ToastUtils.show(getActivity(), R.string.common_request_exception);
		}
	}  
	
}
