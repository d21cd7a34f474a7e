/*
 * Lists past simulated-exam attempts, one SimuExamHistoryBean per row, with a score, an answer
 * time and a view link. Rows are recycled through a tagged ViewHolder. Only the first two
 * positions get a header label. Tapping the view link on any row opens WebViewExamActivity with
 * that attempt's url, name and id.
 */
package com.dramelia.mlds.business.exam.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramelia.mlds.business.exam.bean.SimuExamHistoryBean;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.activity.WebViewExamActivity;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.TimeUtils;

import java.util.List;

public class SimuExamHistoryAdapter extends ListAdapter {

	public SimuExamHistoryAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is final so the click listener created below can capture it.
		final SimuExamHistoryBean item = (SimuExamHistoryBean) list.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = super.getView(position, convertView, parent);
			viewHolder = new ViewHolder();
			viewHolder.type_name = (TextView)convertView.findViewById(R.id.type_name);
            viewHolder.simulation_exam_time = (TextView)convertView.findViewById(R.id.simulation_exam_time);
            viewHolder.simulation_exam_score = (TextView)convertView.findViewById(R.id.simulation_exam_score);
			viewHolder.simulation_exam_look = (TextView)convertView.findViewById(R.id.simulation_exam_look);			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The header label is tied to position, not to data: row 0 gets the highest-score header
		// and row 1 the last-score header. Every other row hides it, which also resets recycled
		// rows.
		if(position == 0 || position == 1){
			viewHolder.type_name.setVisibility(View.VISIBLE);
			if(position==1){
				viewHolder.type_name.setText(ResourceUtils.getString(R.string.exam_detail_tab_exam_history_last));//最后成绩
			}else if(position==0){
				viewHolder.type_name.setText(ResourceUtils.getString(R.string.exam_detail_tab_exam_history_bast));//最高成绩
			}
		}else{
			viewHolder.type_name.setVisibility(View.GONE);
		}
		
		// A Double argument resolves to String.valueOf(Object), so a score of 85.0 shows as "85.0"
		// and a null score as "null".
		String score = ResourceUtils.getString(R.string.exam_detail_tab_exam_history_score).replace("%s", String.valueOf(item.getObject_score()));
		viewHolder.simulation_exam_score.setText(score);
		String startTime = TimeUtils.switchExamTime(item.getAnswer_time());
		viewHolder.simulation_exam_time.setText(startTime);
		// A new listener is set on every bind and replaces the old one, so a recycled row opens
		// the attempt it currently shows.
		viewHolder.simulation_exam_look.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,WebViewExamActivity.class);
				// The bundle keys are string literals, so the receiving activity must read exactly
				// these names.
				Bundle bundle = new Bundle();
				bundle.putString("url",item.getUrl());
				bundle.putString("title",item.getExam_name());
				bundle.putString("examId",item.getMy_id());
				bundle.putBoolean("isRequestFinishExam",false);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}

	@SuppressLint("InflateParams")
	@Override
	public View inflate() {
		return LayoutInflater.from(context).inflate(R.layout.simulation_exam_history_item, null);
	}
	
	/**
	 * Caches the four TextViews of one history row.
	 */
	private class ViewHolder{
        public TextView simulation_exam_time,type_name;
		public TextView simulation_exam_score,simulation_exam_look;
	}
}
