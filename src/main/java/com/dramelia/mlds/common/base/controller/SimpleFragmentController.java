/*
 * Adapts a SimpleFragmentDao to ListCallBack, so a list gets its bean class, URL, adapter, list
 * and root view from one configured dao. The JSON parse hooks do nothing.
 */
package com.dramelia.mlds.common.base.controller;

import android.view.View;

import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.base.dao.SimpleFragmentDao;
import com.dramelia.mlds.common.base.view.listview.ListCallBack;

import java.util.List;
import java.util.Map;

public class SimpleFragmentController implements ListCallBack{

	private SimpleFragmentDao dao;
	
	public SimpleFragmentController(SimpleFragmentDao simpleDao){
		this.dao = simpleDao;
	}
	
	@Override
	public void startParseJson(String json) {
		
	}

	@Override
	public void endParseJson(String json) {
		
	}

	@Override
	public Class<?> parseClass() {
		return dao.getJsonBean();
	}

	@Override
	public String requestTaskUrl() {
		return dao.getRequestUrl();
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> params) {
		// The cast unboxes, so a missing pageNumber throws a NullPointerException. The dao's own
		// map is changed and returned, so its entries carry over from one page to the next.
		int pageNumber = (Integer)params.get("pageNumber");
		dao.getParams().put("pageNumber",pageNumber);
		return dao.getParams();
	}

	@Override
	public ListAdapter getAdapter() {
		return dao.getAdapter();
	}

	@Override
	public List<Object> getList() {
		return dao.getList();
	}

	@Override
	public View getBaseView() {
		return dao.getBaseView();
	}
}
