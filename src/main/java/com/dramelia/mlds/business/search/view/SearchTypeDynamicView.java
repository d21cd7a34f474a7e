/*
 * Wraps one result block of the combined search page. The constructor finds the block's list and
 * gives it a title header. addDynamicData then picks the matching result list from the combined
 * bean by comparing the label with string resources, and either hides the block or binds an
 * adapter and a click listener. The same label should reach both calls, since the header text and
 * the data choice both come from it.
 */
package com.dramelia.mlds.business.search.view;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.search.adapter.SearchResultAdapter;
import com.dramelia.mlds.business.search.bean.SearchAllListBean;
import com.dramelia.mlds.business.search.bean.SearchListBean;
import com.dramelia.mlds.business.search.bean.SearchTypeBean;
import com.dramelia.mlds.common.utils.ResourceUtils;

import java.util.ArrayList;

/**
 * 全部搜索结果中的一类（课程、培训、文档、问答）：标题行加结果列表，没有结果时整块隐藏。
 * 块中的“更多”按钮在布局中调用MainSearchActivity.searchMore，按该类继续搜索。
 */
public class SearchTypeDynamicView {

	private Context mContext;
	/** 该类结果所在的布局块 */
	private View blockView;
	private ListView listView;

	public SearchTypeDynamicView(Context context, View blockView, String typeLabel, String content) {
		this.mContext = context;
		this.blockView = blockView;
		listView = (ListView) blockView.findViewById(R.id.search_type_list);
		// 标题作为列表头（OnItemClick按position-1取数据），只加一次
		if (listView.getHeaderViewsCount() == 0) {
			TextView header = new TextView(mContext);
			// Converts 10 dp to pixels; at a density of 3.0 this gives 30 px of padding on each
			// side.
			int padding = (int) (10 * mContext.getResources().getDisplayMetrics().density);
			header.setPadding(padding, padding, padding, padding);
			header.setTextColor(0xFF333333);
			header.setText(typeLabel);
			// Passing false makes the header unselectable, so taps on the title never reach the
			// item listener as data.
			listView.addHeaderView(header, null, false);
		}
	}

	/**
	 * 显示searchAllListBean中typeLabel那一类的结果，没有结果时隐藏本块
	 */
	public void addDynamicData(SearchAllListBean searchAllListBean, String typeLabel) {
		SearchListBean listBean = null;
		// Default placeholder: courses and documents replace it, while training and questions keep
		// it.
		int drawable = R.drawable.course_photo;
		if (typeLabel.equals(ResourceUtils.getString(R.string.main_home_course))) {
			listBean = searchAllListBean.getCourse_list();
			drawable = R.drawable.course_photo_new;
		} else if (typeLabel.equals(ResourceUtils.getString(R.string.main_home_train))) {
			listBean = searchAllListBean.getTrain_list();
		} else if (typeLabel.equals(ResourceUtils.getString(R.string.main_search_doc))) {
			listBean = searchAllListBean.getDoc_list();
			drawable = R.drawable.doc_book_all;
		} else if (typeLabel.equals(ResourceUtils.getString(R.string.main_home_ask))) {
			listBean = searchAllListBean.getAsk_list();
		}
		// A label matching none of the four types leaves listBean null, so the block is hidden
		// just as for an empty result.
		ArrayList<SearchTypeBean> list = listBean == null ? null : listBean.getList();
		if (list == null || list.size() == 0) {
			blockView.setVisibility(View.GONE);
			return;
		}
		// Shown again explicitly because an earlier call may have hidden this block.
		blockView.setVisibility(View.VISIBLE);
		listView.setAdapter(new SearchResultAdapter(mContext, list, drawable));
		listView.setOnItemClickListener(new OnItemClick(searchAllListBean, typeLabel));
	}
}
