/*
 * Lists the sub-entries of one group schedule inside ScheduleAdapter's group row. Rows come from
 * ScheduleMoreBean items, while the shared title, teacher and address come from superBean, the
 * group's ScheduleBean passed in at construction. Position decides the layout: only the first row
 * shows the name, address and teacher block, and every row except the last shows null_image.
 */
package com.dramelia.mlds.business.train.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.train.bean.ScheduleBean;
import com.dramelia.mlds.business.train.bean.ScheduleMoreBean;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.StringUtils;

import java.util.List;

public class ScheduleMoreAdapter extends ListAdapter {

	/**
	 * The group entry whose title, activity teachers and location decorate these rows; the
	 * constructor sets it once.
	 */
	ScheduleBean superBean;
	public ScheduleMoreAdapter(Context context, List<?> list, ScheduleBean bean) {
		super(context, list);		
		this.superBean = bean;
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.train_schedule_list_item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoder = null;
		if (convertView == null) {
			viewHoder = new ViewHolder();
			convertView = super.getView(position, convertView, parent);
			viewHoder.schedule_name = (TextView) convertView.findViewById(R.id.schedule_name);
			viewHoder.schedule_time = (TextView) convertView.findViewById(R.id.schedule_time);
			viewHoder.schedule_address = (TextView) convertView.findViewById(R.id.schedule_address);
			viewHoder.jiaoshi_address = (TextView) convertView.findViewById(R.id.jiaoshi_address);
			viewHoder.location = (TextView) convertView.findViewById(R.id.location);
			viewHoder.add_layout = (RelativeLayout) convertView.findViewById(R.id.add_layout);
			viewHoder.null_image = (ImageView) convertView.findViewById(R.id.null_image);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		
		// Both branches set all four visibilities because a recycled row may have been the first
		// row before.
		if(position == 0){
			viewHoder.schedule_name.setText(ResourceUtils.getString(R.string.schedule_cover) + superBean.getTitle());
			viewHoder.schedule_name.setVisibility(View.VISIBLE);
			viewHoder.location.setVisibility(View.VISIBLE);
			viewHoder.add_layout.setVisibility(View.VISIBLE);
			viewHoder.jiaoshi_address.setVisibility(View.VISIBLE);
			viewHoder.jiaoshi_address.setText(Html.fromHtml("<B>讲师:</B>" + isEmpty(superBean.getActivity_teachers())));
		}else{
			viewHoder.schedule_name.setVisibility(View.GONE);
			viewHoder.location.setVisibility(View.GONE);
			viewHoder.add_layout.setVisibility(View.GONE);
			viewHoder.jiaoshi_address.setVisibility(View.GONE);
		}
		
		// With three entries, positions 0 and 1 show null_image and position 2 hides it; with one
		// entry, the only row both shows the header block and hides null_image.
		if(position == list.size()-1){
			viewHoder.null_image.setVisibility(View.GONE);
		}else{
			viewHoder.null_image.setVisibility(View.VISIBLE);
		}
		
		// Time keeps the first sixteen characters of each value. The classroom names come from the
		// sub-entry, but the address is the group's location on every row, even though it is
		// hidden after the first.
		viewHoder.schedule_time.setText(Html.fromHtml("<B>时间:</B>" + getTiem(getBean(position).getBegin_time()) + " 至 " + getTiem(getBean(position).getEnd_time())));
		viewHoder.schedule_address.setText(Html.fromHtml("<B>教室:</B>" + isEmpty(getBean(position).getClassroom_names())));
		viewHoder.location.setText(Html.fromHtml("<B>地址:</B>" + isEmpty(superBean.getLocation())));
		
		return convertView;
	}
	
	/**
	 * Same rule as ScheduleAdapter.isEmpty: null, blank or "null" after trimming gives "", and
	 * anything else is returned untrimmed.
	 */
	public String isEmpty(String str){
		if(str == null) {
			return "";
		} else if("".equals(str.trim())) {
			return "";
		} else if(StringUtils.isEquals(str.trim(), "null")) {
			return "";
		}
		return str;
	}
	
	public String getTiem(String value){ 			
		return value.substring(0, 16);
	}

	public ScheduleMoreBean getBean(int position) {
		return (ScheduleMoreBean) list.get(position);
	}

	private class ViewHolder {
		public TextView schedule_name;
		public TextView schedule_time;
		public TextView schedule_address;
		public TextView jiaoshi_address;
		public TextView location;
		public RelativeLayout add_layout;
		public ImageView null_image;
	}
}
