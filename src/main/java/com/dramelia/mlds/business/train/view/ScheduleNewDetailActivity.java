/*
 * Shows a list of ScheduleDetailBean rows through an inner adapter that reads the activity's beans
 * list directly. initUI creates the list, binds the adapter, adds two beans built in code and
 * notifies the adapter. Each row puts a label string before one field: title, begin time, end time
 * and description.
 */
package com.dramelia.mlds.business.train.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.train.bean.ScheduleDetailBean;
import com.dramelia.mlds.common.base.activity.BaseActionbarActivity;
import com.dramelia.mlds.common.utils.InflaterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <ui 名称> 课程安排 - 详细信息
 * 
 */
public class ScheduleNewDetailActivity extends BaseActionbarActivity {

	private View baseView;
	private ListView lv_detail;
	private DetailAdapter adapter;


	/**
	 * Shared by initUI and DetailAdapter; getCount and getView read it at call time, so added rows
	 * appear once notifyDataSetChanged runs.
	 */
	private List<ScheduleDetailBean> beans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		baseView = InflaterUtils.inflater(this, R.layout.activity_schedulenewdetail);
		super.onCreate(savedInstanceState);
		setContentView(baseView);
		initUI();
		
	}
	
	private void initUI() {
		// Created before the adapter is set, since getCount dereferences beans.
		beans = new ArrayList<ScheduleDetailBean>();
		lv_detail = (ListView) baseView.findViewById(R.id.lv_detail);
		adapter = new DetailAdapter();
		lv_detail.setAdapter(adapter);
		ScheduleDetailBean bean = new ScheduleDetailBean();
		bean.setBegin_time("21111");
		bean.setEnd_time("21111");
		bean.setTitle("21111");
		bean.setDescription("21111");
		beans.add(bean);
		ScheduleDetailBean bean2 = new ScheduleDetailBean();
		bean2.setBegin_time("33333");
		bean2.setEnd_time("33333");
		bean2.setTitle("3333");
		bean2.setDescription("3333");
		beans.add(bean2);
		adapter.notifyDataSetChanged();
	}

	@Override
	public View getBaseView() {
		return baseView;
	}

	@Override
	public String actionBarTitle() {
		return "简介";
	}
	
	class DetailAdapter extends BaseAdapter {

		
		/**
		 * Holder for the row being bound; getView reassigns it on every call, so it carries
		 * nothing between rows.
		 */
		ViewHolder holder;
		
		@Override
		public int getCount() {
			return beans.size();
		}

		@Override
		public Object getItem(int position) {
			return beans.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are positions, so they change when rows are inserted or removed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New rows inflate the item layout and cache their four TextViews in a ViewHolder tag;
			// recycled rows reuse the tag, so findViewById runs once per row view.
			if (convertView == null){
				convertView = InflaterUtils.inflater(ScheduleNewDetailActivity.this, R.layout.item_schedulenewdetail);
				holder = new ViewHolder();
				holder.tv_tech_name = (TextView) convertView.findViewById(R.id.tv_tech_name);
				holder.tv_begin_time = (TextView) convertView.findViewById(R.id.tv_begin_time);
				holder.tv_end_name = (TextView) convertView.findViewById(R.id.tv_end_name);
				holder.tv_classname = (TextView) convertView.findViewById(R.id.tv_classname);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			ScheduleDetailBean bean = beans.get(position);
			holder.tv_tech_name.setText(getString(R.string.schedule_detail_tech_name) + bean.getTitle());
			holder.tv_begin_time.setText(getString(R.string.trian_questionnaire_start_time) + bean.getBegin_time());
			holder.tv_end_name.setText(getString(R.string.trian_questionnaire_end_time) + bean.getEnd_time());
			holder.tv_classname.setText(getString(R.string.schedule_detail_tech_room) + bean.getDescription());
			
			return convertView;
		}
		
	}
	
	/**
	 * Caches one row's text views and is stored as that row view's tag.
	 */
	class ViewHolder{
		TextView tv_tech_name;
		TextView tv_begin_time;
		TextView tv_end_name;
		TextView tv_classname;
	}
	
}
