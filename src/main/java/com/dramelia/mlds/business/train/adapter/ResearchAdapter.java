/*
 * Binds QuestionnaireBean items to rows of the research list layout, each with a title, a
 * start-time line, an end-time line and a done marker. Child views are cached in a ViewHolder tag
 * when a row is first created. Every field is rebound on each getView, so recycled rows show only
 * the current bean.
 */
package com.dramelia.mlds.business.train.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.train.bean.QuestionnaireBean;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.TimeUtils;

import java.util.List;

public class ResearchAdapter extends ListAdapter {
	public ResearchAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context,
				R.layout.train_questionnaire_research_list_item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = super.getView(position, convertView, parent);
			viewHolder.startTime = (TextView) convertView
					.findViewById(R.id.train_suveys_start_time);
			viewHolder.endTime = (TextView) convertView
					.findViewById(R.id.train_suveys_end_time);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.train_suveys_title);
			viewHolder.suveys_over = (ImageView) convertView
					.findViewById(R.id.suveys_over);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.title.setText(getBean(position).getTitle());
		// Each time line is a label string resource followed by TimeUtils.getTimeHour of the
		// bean's raw start or end value.
		viewHolder.startTime.setText(ResourceUtils
				.getString(R.string.trian_questionnaire_start_time)
				+ TimeUtils.getTimeHour(getBean(position).getStart_time()));
		viewHolder.endTime.setText(ResourceUtils
				.getString(R.string.trian_questionnaire_end_time)
				+ TimeUtils.getTimeHour(getBean(position).getEnd_time()));
		// Nonzero is_done shows the marker and zero hides it; both branches run because recycled
		// rows keep their last visibility.
		viewHolder.suveys_over
				.setVisibility(getBean(position).getIs_done() != 0 ? View.VISIBLE
						: View.GONE);
		return convertView;
	}

	/**
	 * Public so callers can read the bean at a position; it casts the inherited list entry to
	 * QuestionnaireBean.
	 */
	public QuestionnaireBean getBean(int position) {
		return (QuestionnaireBean) list.get(position);
	}

	static class ViewHolder {
		public TextView startTime;
		public TextView endTime;
		public TextView title;
		public ImageView suveys_over;
	}
}
