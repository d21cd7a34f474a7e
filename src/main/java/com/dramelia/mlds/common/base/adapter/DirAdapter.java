/*
 * List adapter for directory entries. Each row shows a DirBean's id, name, course count, rule id
 * and parent id, with an arrow only when the entry has subdirectories. The adapter type,
 * DIR_PARENT or DIR_SUB, picks which pair of backgrounds marks the selected row and the others;
 * setSelectItem chooses that row.
 */
package com.dramelia.mlds.common.base.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.bean.DirBean;

import java.util.List;

/**
 * 目录adapter
 * 
 */
public class DirAdapter extends ListAdapter {
	public static final String DIR_PARENT = "DIR_PARENT";
	public static final String DIR_SUB = "DIR_SUB";
	/**
	 * -1 matches no position, so no row is highlighted until setSelectItem is called.
	 */
	public static final int DEFAULT_SELECT = -1;
	private int selectItem = DEFAULT_SELECT;
	private String adapterType;

	public DirAdapter(Context context, List<DirBean> list, String adapterType) {
		super(context, list);
		this.adapterType = adapterType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		DirBean dirBean = (DirBean) list.get(position);
		
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			// The row view comes from the base getView; inflate below supplies the common_dir_item
			// layout.
			convertView = super.getView(position, convertView, parent);
			holder.directory_id = (TextView) convertView.findViewById(R.id.directory_id);
			holder.directory_name = (TextView) convertView.findViewById(R.id.directory_name);
			holder.directory_course_number = (TextView) convertView.findViewById(R.id.directory_course_number);
			holder.directory_rule_id = (TextView) convertView.findViewById(R.id.directory_rule_id);
			holder.directory_parent_id = (TextView) convertView.findViewById(R.id.directory_parent_id);
			holder.lef_arrow = (ImageView) convertView.findViewById(R.id.lef_arrow);
			// The holder is cached on the view, so recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Both branches set visibility because a recycled row keeps the previous item's arrow
		// state.
		if(!dirBean.isHasSubDir()){
			holder.lef_arrow.setVisibility(View.INVISIBLE);
		}else{
			holder.lef_arrow.setVisibility(View.VISIBLE);
		}
		
		holder.directory_id.setText(dirBean.getMy_id());
		holder.directory_name.setText(dirBean.getName());
		int count = dirBean.getCount();
		// Turned into a String so setText shows the number instead of treating it as a resource
		// id.
		holder.directory_course_number.setText(count+"");
		holder.directory_rule_id.setText(dirBean.getRule_id());
		holder.directory_parent_id.setText(dirBean.getParent_id());
		
		// Any other adapterType leaves the background untouched, so a recycled row keeps its old
		// one.
		if (adapterType.equals(DIR_PARENT)) {
			// Both branches set a background because a recycled row may have been the selected
			// one.
			if (position == selectItem) {
				convertView.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.course_content_left_btn_click));
			} else {
				convertView.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.course_one_dir_bg));
			}
		} else if (adapterType.equals(DIR_SUB)) {
			if (position == selectItem) {
				convertView.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.course_content_right_btn_click));
			} else {
				convertView.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.course_two_dir_bg));
			}
		}
		return convertView;
	}

	/**
	 * Only stores the index; rows pick it up the next time getView runs for them.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	@SuppressLint("InflateParams")
	@Override
	public View inflate() {
		// Inflating with a null parent is the reason for the lint suppression.
		return LayoutInflater.from(context).inflate(R.layout.common_dir_item, null);
	}

	@SuppressWarnings("unused")
	class ViewHolder {
		public TextView directory_id;
		public TextView directory_name;
		private TextView directory_course_number;
		private TextView directory_rule_id;
		private TextView directory_parent_id;
		private ImageView lef_arrow;
	}

}
