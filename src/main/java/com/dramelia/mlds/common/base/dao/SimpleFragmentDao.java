/*
 * Mutable holder for everything a list fragment needs to load pages: the response bean class, the
 * request URL, a params map, the adapter, the backing list and the root view.
 * SimpleFragmentController reads these through the getters and writes pageNumber into the params
 * map. So setParams needs a mutable, non-null map before any page is requested.
 */
package com.dramelia.mlds.common.base.dao;

import android.view.View;

import com.dramelia.mlds.common.base.adapter.ListAdapter;

import java.util.List;
import java.util.Map;

public class SimpleFragmentDao {

	private Class<?> jsonBean;
	private String requestUrl;
	private Map<String,Object> params;
	private ListAdapter adapter;
	private List<Object> list;
	private View baseView;
	
	public Class<?> getJsonBean() {
		return jsonBean;
	}
	public void setJsonBean(Class<?> jsonBean) {
		this.jsonBean = jsonBean;
	}
	public String getRequestUrl() {
		return requestUrl;
	}
	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}
	public ListAdapter getAdapter() {
		return adapter;
	}
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
	}
	public View getBaseView() {
		return baseView;
	}
	public void setBaseView(View baseView) {
		this.baseView = baseView;
	}
	public Map<String, Object> getParams() {
		return params;
	}
	public void setParams(Map<String, Object> params) {
		this.params = params;
	}
	public List<Object> getList() {
		return list;
	}
	public void setList(List<Object> list) {
		this.list = list;
	}
}
