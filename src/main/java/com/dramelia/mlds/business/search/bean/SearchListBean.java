/*
 * One page of results for a single type: PageMgrBean's paging fields plus a list that stays null
 * until it is set.
 */
package com.dramelia.mlds.business.search.bean;

import com.dramelia.mlds.common.base.bean.PageMgrBean;

import java.util.ArrayList;

/**
 * 某一类搜索结果的一页：分页信息和列表
 */
public class SearchListBean extends PageMgrBean {

	private ArrayList<SearchTypeBean> list;

	public ArrayList<SearchTypeBean> getList() {
		return list;
	}

	public void setList(ArrayList<SearchTypeBean> list) {
		this.list = list;
	}
}
