/*
 * Binds a list of CourseBean items to the rows of a course list, one row per item. For a new row,
 * getView takes the view from the base class's getView, looks up its child views once and keeps
 * them in a ViewHolder stored as the view's tag. Recycled rows read the holder back instead of
 * searching again. inflate returns the course row layout with no parent.
 */
package com.dramelia.mlds.business.course.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dramelia.mlds.business.course.bean.CourseBean;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.ZXYApplication;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.utils.ImageLoaderHelper;

import java.util.List;

/**
 * 全部课程的适配器
 */
public class AllCourseAdapter extends ListAdapter {

	public AllCourseAdapter(Context context, List<?> list) {
		super(context, list);
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The list must hold only CourseBean objects; any other element type throws
		// ClassCastException here.
		final CourseBean mObject = (CourseBean) list.get(position);

		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = super.getView(position, convertView, parent);

			holder.course_id = (TextView) convertView
					.findViewById(R.id.course_id);
			holder.course_icon = (ImageView) convertView
					.findViewById(R.id.course_image);
			holder.course_star = (RatingBar) convertView
					.findViewById(R.id.course_star);
			holder.course_title = (TextView) convertView
					.findViewById(R.id.course_title);
			holder.course_introduction = (TextView) convertView
					.findViewById(R.id.course_introduction);
			holder.course_person = (TextView) convertView
					.findViewById(R.id.course_person);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.course_id.setText(mObject.getMy_id());
		// The score arrives as text and is parsed, so "4.5" sets a rating of 4.5. A non-numeric
		// score throws NumberFormatException and a null one throws NullPointerException.
		float courseStarNum = Float.parseFloat(mObject.getScore());
		holder.course_star.setRating(courseStarNum);
		holder.course_title.setText(mObject.getName());
		holder.course_introduction.setText(mObject.getDescription());
		// Concatenating with an empty string turns the count into a String whatever its type, so
		// the number itself is shown.
		holder.course_person.setText(mObject.getStudy_num()+"");
		String imageUrl = mObject.getCover_url();
		// The same drawable is passed for all three arguments of the display options.
		ZXYApplication.imageLoader.displayImage(imageUrl,
				holder.course_icon, ImageLoaderHelper.configDisplay(
						R.drawable.course_photo_new, R.drawable.course_photo_new,R.drawable.course_photo_new));
		return convertView;
	}
	

	@SuppressLint("InflateParams")
	@Override
	public View inflate() {
		return LayoutInflater.from(context).inflate(R.layout.course_item_all_course, null);
	}

	/**
	 * Holds a row's views so each one is looked up once per inflated row rather than on every
	 * bind.
	 */
	private class ViewHolder {
		public TextView course_id;
		public ImageView course_icon;
		public RatingBar course_star;
		public TextView course_title;
		public TextView course_introduction;
		public TextView course_person;

	}
}
