/*
 * Lists training classes, each row showing the class name, an image loaded from the bean's URL,
 * and a time and a text both cut from one content string. Tapping a row opens XYQTalkActivity,
 * passing the whole ClassInfoBean and its my_id as train_id.
 */
package com.dramelia.mlds.business.xyq.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.ZXYApplication;
import com.dramelia.mlds.business.xyq.bean.ClassInfoBean;
import com.dramelia.mlds.business.xyq.view.XYQTalkActivity;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.ImageLoaderHelper;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.common.utils.TimeUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrainClassAdapter extends ListAdapter {

	public TrainClassAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = super.getView(position, convertView, parent);
			initView(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		initData(position, holder);

		// Re-set on every bind so a recycled row opens the class at its current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Map<String, Object> map = new HashMap<String, Object>();
				// The bean is put in the map as a Serializable, so the list's items must be
				// serializable or this cast throws.
				map.put("classInfoBean", (Serializable) list.get(position));
				map.put("train_id", getBean(position).getMy_id());
				ActivityUtils.startActivity(context, XYQTalkActivity.class, map);
			}
		});
		return convertView;
	}

	private void initView(View convertView, ViewHolder holder) {
		holder.content = (TextView) convertView.findViewById(R.id.content);
		holder.name = (TextView) convertView.findViewById(R.id.class_name);
		holder.time = (TextView) convertView.findViewById(R.id.msg_time);
		holder.iamge = (ImageView) convertView.findViewById(R.id.trains_iamge);
	}

	private void initData(int position, ViewHolder holder) {
		// Content must be at least 19 characters. The first 19 go to TimeUtils.getListTime as the
		// time and the rest is the shown text, so a 25-character content shows 6 characters of
		// text. Anything shorter throws StringIndexOutOfBoundsException.
		holder.content.setText(getBean(position).getContent().substring(19));
		holder.name.setText(getBean(position).getName());
		holder.time.setText(TimeUtils.getListTime(getBean(position)
				.getContent().substring(0, 19)));
		
		String imageUrl = getBean(position).getImage_url();
		// The same drawable fills all three image slots of configDisplay.
		ZXYApplication.imageLoader.displayImage(imageUrl,holder.iamge,
				ImageLoaderHelper.configDisplay(R.drawable.train_xueyouquan_bg, 
						R.drawable.train_xueyouquan_bg, R.drawable.train_xueyouquan_bg));
	}

	/**
	 * Items must be ClassInfoBean, or this cast throws.
	 */
	private ClassInfoBean getBean(int position) {
		return (ClassInfoBean) list.get(position);
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.xyq_class_list_item);
	}

	static class ViewHolder {
		private TextView content;
		private TextView name;
		private TextView time;
		private ImageView iamge;

	}

}
