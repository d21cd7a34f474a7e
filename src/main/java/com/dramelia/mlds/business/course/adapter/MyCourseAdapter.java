/*
 * Shows the user's courses as list rows with a cover image, name, description, id text, completion
 * progress bar with percentage, and an exam-status badge. Row views are reused through a
 * ViewHolder kept in the view's tag. Every field, badge visibility included, is rewritten on each
 * bind, so a recycled row keeps nothing from its previous course.
 */
package com.dramelia.mlds.business.course.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dramelia.mlds.business.course.bean.CourseBean;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.ZXYApplication;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.utils.ImageLoaderHelper;

import java.util.List;

public class MyCourseAdapter extends ListAdapter {

	public MyCourseAdapter(Context mContext, List<?> list) {
		super(mContext, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CourseBean bean = (CourseBean) list.get(position);
		ViewHolder holder;

		// Only a new row creates a holder and looks up its views; recycled rows reuse the holder
		// from their tag.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = super.getView(position, convertView, parent);

			holder.myCourse_id = (TextView) convertView
					.findViewById(R.id.mycourse_id);
			holder.myCourse_icon = (ImageView) convertView
					.findViewById(R.id.myCourse_image);
			holder.apply_image = (ImageView) convertView
					.findViewById(R.id.apply_image);
			holder.myCourse_bar = (ProgressBar) convertView
					.findViewById(R.id.course_jindu_progress);

			holder.myCourse_name = (TextView) convertView
					.findViewById(R.id.mycourse_name);
			holder.myCourse_introduction = (TextView) convertView
					.findViewById(R.id.mycourse_introduction);
			holder.myCourse_jindu = (TextView) convertView
					.findViewById(R.id.myCourse_jindu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.myCourse_id.setText(bean.getMy_id());
		holder.myCourse_name.setText(bean.getName());
		holder.myCourse_introduction.setText(bean.getDescription());
		// The same rate drives both the bar and the label, e.g. 40 sets progress 40 and shows 40%.
		int completedRate = bean.getCompleted_rate();
		holder.myCourse_bar.setProgress(completedRate);
		holder.myCourse_jindu.setText(completedRate + "%");

		// Each of the codes 0, 1, 2, 3 and 5 picks its own badge; any other value, including 4 and
		// null, hides the badge with GONE. Comparing against the literal first keeps a null status
		// from throwing.
		String is_exam = bean.getExam_status();
		if ("0".equals(is_exam)) {
			holder.apply_image.setImageResource(R.drawable.course_icon_not_test);
			holder.apply_image.setVisibility(View.VISIBLE);
		} else if ("1".equals(is_exam)) {
			holder.apply_image.setImageResource(R.drawable.course_icon_evaluation);
			holder.apply_image.setVisibility(View.VISIBLE);
		} else if ("2".equals(is_exam)) {
			holder.apply_image.setImageResource(R.drawable.course_icon_nopass);
			holder.apply_image.setVisibility(View.VISIBLE);
		} else if ("3".equals(is_exam)) {
			holder.apply_image.setImageResource(R.drawable.course_icon_through);
			holder.apply_image.setVisibility(View.VISIBLE);
		} else if ("5".equals(is_exam)) {
			holder.apply_image.setImageResource(R.drawable.course_icon_wating_mark);
			holder.apply_image.setVisibility(View.VISIBLE);
		} else {
			holder.apply_image.setVisibility(View.GONE);
		}

		// Loads the cover through the application's static imageLoader, passing course_photo_new
		// for all three drawable arguments of the display options; each bind passes the current
		// URL for the reused image view.
		String imageUrl = bean.getCover_url();
		ZXYApplication.imageLoader.displayImage(imageUrl,
				holder.myCourse_icon, ImageLoaderHelper.configDisplay(
						R.drawable.course_photo_new,
						R.drawable.course_photo_new,
						R.drawable.course_photo_new));
		return convertView;
	}

	@SuppressLint("InflateParams")
	@Override
	public View inflate() {
		return LayoutInflater.from(context).inflate(
				R.layout.course_item_my_course, null);
	}

	private class ViewHolder {
		public TextView myCourse_id;
		public ImageView myCourse_icon;
		public ImageView apply_image;
		public TextView myCourse_name;
		public TextView myCourse_introduction;
		public ProgressBar myCourse_bar;
		public TextView myCourse_jindu;
	}
}
