/*
 * Binds mixed topic content rows with a cached view holder. For each row it checks whether the
 * type equals "1". That one test picks both the type label and the placeholder drawable given to
 * the image loader. The name, description and cover URL are then bound from the same bean.
 */
package com.dramelia.mlds.business.topic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.ZXYApplication;
import com.dramelia.mlds.business.topic.bean.TopicDetailsBean;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.utils.ImageLoaderHelper;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.common.utils.StringUtils;

import java.util.List;

/**
 * 专题详情列表：课程（type "1"）和文档（type "2"）混排。Every item must be a TopicDetailsBean.
 */
public class TopicDetailsAdapter extends ListAdapter {

	public TopicDetailsAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Reached only for a new row; the four lookups below run once and the holder is stored
			// in the tag for recycled rows.
			convertView = super.getView(position, convertView, parent);
			holder.cover = (ImageView) convertView.findViewById(R.id.topic_item_cover);
			holder.type = (TextView) convertView.findViewById(R.id.topic_item_type);
			holder.name = (TextView) convertView.findViewById(R.id.topic_item_name);
			holder.description = (TextView) convertView.findViewById(R.id.topic_item_description);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 课程和文档各用自己的默认封面和类型文字
		boolean isCourse = StringUtils.isEquals(getBean(position).getType(), "1");
		// Any type other than "1" is shown as a document; for example, "3" gets the document label
		// and the document placeholder.
		int defaultImg = isCourse ? R.drawable.course_photo : R.drawable.doc_book_ufo;
		// setText with a string resource id, so the label comes from the app's string resources.
		holder.type.setText(isCourse ? R.string.topic_type_course : R.string.topic_type_doc);
		holder.name.setText(getBean(position).getName());
		holder.description.setText(getBean(position).getDescription());
		// The chosen placeholder is passed for all three ImageLoaderHelper.configDisplay
		// arguments, so each row's fallback image matches its type.
		ZXYApplication.imageLoader.displayImage(getBean(position).getCover_url(), holder.cover,
				ImageLoaderHelper.configDisplay(defaultImg, defaultImg, defaultImg));
		return convertView;
	}

	private TopicDetailsBean getBean(int position) {
		// Unchecked cast: a list item of any other type throws ClassCastException here.
		return (TopicDetailsBean) list.get(position);
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.topic_details_list_item);
	}

	/**
	 * Caches the four child views so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		private ImageView cover;
		private TextView type;
		private TextView name;
		private TextView description;
	}

}
