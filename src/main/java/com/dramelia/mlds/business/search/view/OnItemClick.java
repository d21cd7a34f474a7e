/*
 * Handles taps on one category list of the combined search results. It keeps the whole
 * SearchAllListBean and the list's type, picks the category list that matches the type, and opens
 * the tapped item through SearchDetailController.
 */
package com.dramelia.mlds.business.search.view;

import android.view.View;
import android.widget.AdapterView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.search.bean.SearchAllListBean;
import com.dramelia.mlds.business.search.bean.SearchListBean;
import com.dramelia.mlds.business.search.controller.SearchDetailController;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.component.http.RequestTask;

/**
 * search全部下的listview子项点击事件。
 */
public class OnItemClick implements AdapterView.OnItemClickListener {

	/**
	 * Either a category label string or its code "1" to "4"; both forms are accepted.
	 */
	private String mListViewTpye;// ListView类型
	private SearchAllListBean mSearchAllListBean;

	public OnItemClick(SearchAllListBean mSearchAllListBean,
			String mListViewTpye) {
		super();
		this.mSearchAllListBean = mSearchAllListBean;
		this.mListViewTpye = mListViewTpye;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The category checks are separate ifs, and each one that matches opens a detail screen.
		// The tap position minus one gives the list index, so position 1 opens the first bean.
		SearchListBean mSearchListBean = null;
		System.err.println("mListViewTpye===" + mListViewTpye + "   position=="
				+ "    " + position);
		// 课程类型
		if (mListViewTpye.equals(ResourceUtils
				.getString(R.string.main_home_course)) || mListViewTpye.equals("1")) {
			mSearchListBean = mSearchAllListBean.getCourse_list();
			new SearchDetailController(view.getContext(), mListViewTpye,
					RequestTask.getUrl("course/detail"),
					mSearchListBean.getList().get(position - 1).getMy_id());
		}
		// 培训班
		if (mListViewTpye.equals(ResourceUtils
				.getString(R.string.main_home_train)) || mListViewTpye.equals("2")) {
			// Training classes also pass the tapped bean itself to the controller along with its
			// id.
			mSearchListBean = mSearchAllListBean.getTrain_list();
			new SearchDetailController(view.getContext(), mListViewTpye,
					RequestTask.getUrl("train/class/detail"),
					mSearchListBean.getList().get(position - 1).getMy_id(),
					mSearchListBean.getList().get(position - 1));
		}
		// 文库
		if (mListViewTpye.equals(ResourceUtils.getString(R.string.main_search_doc)) || mListViewTpye.equals("3")) {
			mSearchListBean = mSearchAllListBean.getDoc_list();
			new SearchDetailController(view.getContext(), mListViewTpye,
					RequestTask.getUrl("doc/detail"),
					mSearchListBean.getList().get(position - 1).getMy_id());
		}
		// 问答
		if (mListViewTpye.equals(ResourceUtils.getString(R.string.main_home_ask)) || mListViewTpye.equals("4")) {
			mSearchListBean = mSearchAllListBean.getAsk_list();
			new SearchDetailController(view.getContext(), mListViewTpye,
					RequestTask.getUrl("ask/detail"),
					mSearchListBean.getList().get(position - 1).getMy_id());
		}
	}
}
