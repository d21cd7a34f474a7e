/*
 * Binds search results (SearchTypeBean) to list rows showing id, title, theme, formatted start and
 * end times and a cover image. The constructor fixes one drawable that every row's image request
 * reuses, and getView fills either a new or a recycled row through a ViewHolder kept in the view
 * tag.
 */
package com.dramelia.mlds.business.search.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.ZXYApplication;
import com.dramelia.mlds.business.search.bean.SearchTypeBean;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.utils.ImageLoaderHelper;
import com.dramelia.mlds.common.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/** 
 * 搜索结果适配器
 */
@SuppressLint("InflateParams")
public class SearchResultAdapter extends ListAdapter {

	private ArrayList<SearchTypeBean> list;
	private int drawable;
	public SearchResultAdapter(Context context, List<?> listResult, int drawable) {
		super(context, listResult);
		// This cast is checked at runtime only for ArrayList, so any other List implementation
		// fails here with ClassCastException, while a wrong element type fails only when a row
		// reads it.
		this.list = (ArrayList<SearchTypeBean>) listResult;
		this.drawable = drawable;
	}

	@SuppressLint("InflateParams")
	@Override
	public View inflate() {
		return LayoutInflater.from(context).inflate(R.layout.main_search_result_list_item, null);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		super.getView(position, convertView, parent);
		ViewHolder holder;
		// Views are looked up only for a new row; recycled rows take the cached holder from
		// getTag, so each new row must get its holder as tag before it is returned.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = super.getView(position, convertView, parent);
			holder.search_result_id = (TextView) convertView.findViewById(R.id.search_result_id);
			holder.search_title = (TextView) convertView.findViewById(R.id.search_title);
			holder.search_brife = (TextView) convertView.findViewById(R.id.search_brife);
			holder.start_time = (TextView) convertView.findViewById(R.id.start_time);
			holder.end_time = (TextView) convertView.findViewById(R.id.end_time);
			holder.search_iamge = (ImageView) convertView.findViewById(R.id.search_iamge);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.search_result_id.setText(list.get(position).getMy_id());
		holder.search_title.setText(list.get(position).getName_t());
		// The raw start and end strings go through TimeUtils.getOnlyTimeHour and get a fixed label
		// prefix, for example "开始时间：" followed by the formatted value.
		holder.start_time.setText("开始时间："+ TimeUtils.getOnlyTimeHour(list.get(position).getStartTime_d()));
		holder.end_time.setText("结束时间："+ TimeUtils.getOnlyTimeHour(list.get(position).getEndTime_d()));
		// getTheme_t turns a null or empty theme into placeholder text, so a missing theme never
		// leaves this field blank.
		holder.search_brife.setText(list.get(position).getTheme_t());
		// The same drawable resource from the constructor is passed for all three configDisplay
		// arguments.
		ZXYApplication.imageLoader.displayImage(list.get(position).getCover_s(), holder.search_iamge, ImageLoaderHelper.configDisplay(drawable, drawable, drawable));
		return convertView;
	}

	private final class ViewHolder {
		public TextView search_result_id;
		public TextView search_title;
		public TextView search_brife;
		public TextView start_time;
		public TextView end_time;
		public ImageView search_iamge;
	}

}
