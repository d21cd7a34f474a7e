/*
 * Binds a list of QuestionnaireBean items to rows of the assess list layout, one row per bean.
 * getView reuses rows through a ViewHolder stored as the row's tag, then fills the title, the
 * start-time line and a done marker from getBean, which casts the inherited list entry at that
 * position.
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

public class AssessAdapter extends ListAdapter {
	public AssessAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context,
				R.layout.train_questionnaire_assess_list_item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means there is no row to recycle: a new one comes from the base
		// getView, and its three child views are looked up once and cached in the tag, so later
		// calls skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = super.getView(position, convertView, parent);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.train_research_time);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.train_research_title);
			viewHolder.over = (ImageView) convertView.findViewById(R.id.over);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Type "2" gets a suffix string resource appended to its title; every other type shows the
		// bare title.
		if (getBean(position).getType().equals("2")) {
			viewHolder.title
					.setText(getBean(position).getTitle()
							+ ResourceUtils
									.getString(R.string.train_questionnaire_sticky_title_assess));
		} else {
			viewHolder.title.setText(getBean(position).getTitle());
		}
		viewHolder.time.setText(ResourceUtils
				.getString(R.string.trian_questionnaire_start_time)
				+ TimeUtils.getTimeHour(getBean(position).getStart_time()));
		// Any nonzero is_done shows the marker and zero hides it with GONE; both branches are
		// needed because a recycled row may carry the previous item's state.
		viewHolder.over.setVisibility(getBean(position).getIs_done() != 0 ? View.VISIBLE
				: View.GONE);
		return convertView;
	}

	static class ViewHolder {
		public TextView time;
		public TextView url;
		public TextView title;
		public ImageView over;
	}

	public QuestionnaireBean getBean(int position) {
		return (QuestionnaireBean) list.get(position);
	}
}
