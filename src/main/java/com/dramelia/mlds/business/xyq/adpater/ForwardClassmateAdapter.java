/*
 * Shows a checkable list of classes to forward to and records which positions are checked in a map
 * keyed by position, kept apart from the recycled row views. getChooseItemId then walks every
 * position and joins the ids of the checked classes into one comma-separated string.
 */
package com.dramelia.mlds.business.xyq.adpater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.xyq.bean.ClassInfoBean;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.utils.InflaterUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 转发选择同学
 */
@SuppressLint("UseSparseArrays")
public class ForwardClassmateAdapter extends ListAdapter {

	/**
	 * Hash表用于记录选中项
	 */
	HashMap<Integer, Boolean> state=new HashMap<Integer, Boolean>();
	
	public ForwardClassmateAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder=new ViewHolder();
			convertView = super.getView(position, convertView, parent);
			holder.class_name = (TextView)convertView.findViewById(R.id.xyq_class_name);
			holder.class_cb = (CheckBox)convertView.findViewById(R.id.xyq_class_cb);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		holder.class_name.setText(this.getBean(position).getName());
		// The listener is replaced before setChecked, so a box recycled from another position
		// reports changes for this position. setChecked then fires it with the stored value, which
		// only repeats the existing map entry.
		holder.class_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { 
				if (isChecked) {
					state.put(position, isChecked);
				} else {
					state.remove(position);
				}
			}
		});
		 
		// A position counts as checked when it has any entry in the map. Unchecking removes the
		// entry rather than storing false.
		holder.class_cb.setChecked(state.get(position) != null);
		return convertView;
	}
	
	private ClassInfoBean getBean(int position){
		return (ClassInfoBean)list.get(position);
	}
	
	//获取已选班级的id
	public String getChooseItemId(){
		// Example: positions 0 and 2 checked with ids "7" and "9" give "7,9" once the trailing
		// comma is deleted. With nothing checked, the result is null rather than an empty string.
		StringBuilder options = new StringBuilder();
		for (int i = 0; i < this.getCount(); i++) {
			if (state.get(i) != null) {
				ClassInfoBean myClass = (ClassInfoBean)this.getItem(i);
				String id=myClass.getMy_id();
				options.append(new StringBuilder(String.valueOf(id)).append(","));
			}
		}    
	    return options == null || options.length() == 0 ? null : options.deleteCharAt(options.length() - 1).toString();
	}
	
	static class ViewHolder{
		TextView class_name;
		CheckBox class_cb;
	}
	
	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.xyq_class_info_listview_item); 
	}

}
