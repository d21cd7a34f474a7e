/*
 * Shows a course's exam policy entries as list rows, each with the question type name and its
 * count in brackets, reusing row views through a ViewHolder stored as the view's tag.
 */
package com.dramelia.mlds.business.course.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramelia.mlds.business.course.bean.DetailExamPolicyBean;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.adapter.ListAdapter;

import java.util.List;

public class DetailExamAdapter extends ListAdapter {

	public DetailExamAdapter(Context mContext, List<DetailExamPolicyBean> list) {
		super(mContext, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DetailExamPolicyBean bean = (DetailExamPolicyBean) list.get(position);
		ViewHolder holder;
		// Only a new row builds a holder; a recycled row already carries one in its tag, so the
		// view lookups run once per view.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = super.getView(position, convertView, parent);

			holder.typeName = (TextView) convertView
					.findViewById(R.id.topic);
			holder.num = (TextView) convertView
					.findViewById(R.id.question_number);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.typeName.setText(bean.getTypeName());
		// The count is wrapped in brackets, e.g. 5 becomes (5).
		holder.num.setText("(" + bean.getNum() + ")");
		
		return convertView;
	}

	@SuppressLint("InflateParams")
	@Override
	public View inflate() {
		return LayoutInflater.from(context).inflate(
				R.layout.course_view_detail_exam_item, null);
	}

	private class ViewHolder {
		public TextView typeName;
		public TextView num;
	}
}
