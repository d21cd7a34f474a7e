/*
 * Shows a user's saved search keywords as list rows: each row gets a fixed layout and three text
 * fields filled with the ids, type and keyword of the SearchKeyWord at that position. Rows are
 * recycled through a ViewHolder kept as the view tag.
 */
package com.dramelia.mlds.business.search.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.search.bean.SearchKeyWord;
import com.dramelia.mlds.common.base.adapter.ListAdapter;

import java.util.List;

/** 
 * 搜索历史适配器
 */
@SuppressLint("InflateParams")
public class SearchHisAdapter extends ListAdapter {
	
	/**
	 * Same list the base adapter receives, kept typed so getView can read SearchKeyWord fields; an
	 * element of another type throws ClassCastException only when its row is bound.
	 */
	private List<SearchKeyWord> list; 
	
	public SearchHisAdapter(Context context, List<?> list) {
		super(context, list);
		this.list = (List<SearchKeyWord>) list ;
	}
	
	/**
	 * Inflating with a null parent drops the root layout's params, which is why the lint warning
	 * is suppressed.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View inflate() {
		return LayoutInflater.from(context).inflate(R.layout.main_search_his_list_item, null);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		super.getView(position, convertView, parent);
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = super.getView(position, convertView, parent);
			holder.id = (TextView) convertView.findViewById(R.id.search_item_id) ;
			holder.type = (TextView) convertView.findViewById(R.id.search_item_type) ;
			holder.keyword = (TextView) convertView.findViewById(R.id.search_item_keyword) ;
			convertView.setTag(holder) ;
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.id.setText(list.get(position).getIds()) ;
		holder.type.setText(list.get(position).getType()) ;
		holder.keyword.setText(list.get(position).getKeyword()) ;
		return convertView;
	}
	
	
	private final class ViewHolder{
		public TextView id ; 
		public TextView type ; 
		public TextView keyword ; 
		
	}
	
}
