/*
 * Binds topic rows using the view-holder pattern: a new row comes from the base class's getView,
 * its three child views are looked up once and cached in the view's tag, and recycled rows reuse
 * them. Each bind sets the name and description and asks the shared image loader to put the banner
 * into the cover, passing the same default banner drawable for all three
 * ImageLoaderHelper.configDisplay arguments.
 */
package com.dramelia.mlds.business.topic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.ZXYApplication;
import com.dramelia.mlds.business.topic.bean.TopicBean;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.utils.ImageLoaderHelper;
import com.dramelia.mlds.common.utils.InflaterUtils;

import java.util.List;

/**
 * 专题列表：封面、名称、说明。Every item must be a TopicBean.
 */
public class TopicAdapter extends ListAdapter {

	public TopicAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Reached only for a new row; recycled rows skip the lookups below and take the holder
			// from their tag.
			convertView = super.getView(position, convertView, parent);
			holder.cover = (ImageView) convertView.findViewById(R.id.topic_cover);
			holder.name = (TextView) convertView.findViewById(R.id.topic_name);
			holder.description = (TextView) convertView.findViewById(R.id.topic_description);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// TopicBean returns "暂无" for a null name or description, so these texts are never null.
		holder.name.setText(getBean(position).getName());
		holder.description.setText(getBean(position).getDescription());
		// A missing app_banner comes back from TopicBean as "" rather than null.
		ZXYApplication.imageLoader.displayImage(getBean(position).getApp_banner(), holder.cover,
				ImageLoaderHelper.configDisplay(R.drawable.main_home_banner_defalut, R.drawable.main_home_banner_defalut, R.drawable.main_home_banner_defalut));
		return convertView;
	}

	private TopicBean getBean(int position) {
		// Unchecked cast: a list item of any other type throws ClassCastException here.
		return (TopicBean) list.get(position);
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.topic_list_item);
	}

	static class ViewHolder {
		private ImageView cover;
		private TextView name;
		private TextView description;
	}

}
