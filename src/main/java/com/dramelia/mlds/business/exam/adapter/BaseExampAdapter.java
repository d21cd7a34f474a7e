/*
 * Binds each ExamBean in the list to a row showing its cover image, name, start time, end time,
 * test duration and one status badge. The first call for a row gets the view from the superclass
 * getView, looks up the child views once and stores them in a ViewHolder attached as the view's
 * tag. Later calls with a recycled view read the holder back from the tag. inflate supplies this
 * adapter's row layout.
 */
package com.dramelia.mlds.business.exam.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelia.mlds.business.exam.bean.ExamBean;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.ZXYApplication;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.utils.ImageLoaderHelper;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.TimeUtils;

import java.util.List;

/**
 * 本科类等级考试适配器
 */
public class BaseExampAdapter extends ListAdapter{

	public BaseExampAdapter(Context context, List<?> list) {
		super(context,list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every list element is cast to ExamBean, so a list holding any other type throws
		// ClassCastException here.
		ExamBean item = (ExamBean) list.get(position);
		ViewHolder viewHolder;
		// A null convertView means no recycled row is available, so the child lookups run only for
		// newly created rows.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = super.getView(position, convertView, parent);
			viewHolder.exam_image = (ImageView)convertView.findViewById(R.id.exam_image);
			viewHolder.apply_image = (ImageView)convertView.findViewById(R.id.apply_image);
			viewHolder.exam_name = (TextView)convertView.findViewById(R.id.exam_name);
			viewHolder.exam_begin_time = (TextView)convertView.findViewById(R.id.exam_begin_time);
            viewHolder.exam_end_time = (TextView)convertView.findViewById(R.id.exam_end_time);
            viewHolder.exam_all_time = (TextView)convertView.findViewById(R.id.exam_all_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.exam_name.setText(item.getName());
		// The "%s" in each label resource is replaced literally with String.replace, not
		// formatted. A null begin time arrives as ExamBean.DEFAULT before it reaches
		// switchExamTime.
		viewHolder.exam_begin_time.setText(ResourceUtils.getString(R.string.exam_detail_head_start_time).replace("%s", TimeUtils.switchExamTime(item.getBegin_time())));
		viewHolder.exam_end_time.setText(ResourceUtils.getString(R.string.exam_detail_head_end_time).replace("%s", TimeUtils.switchExamTime(item.getEnd_time())));
		// The test time is shown without conversion, and a null value displays as "0".
		viewHolder.exam_all_time.setText(ResourceUtils.getString(R.string.exam_detail_head_test_time).replace("%s", item.getTest_time()));
        String status = item.getStatus();
        // The applied flag takes priority over status, so an applied exam always shows the applied
        // badge. A null flag reads as "0" and falls through to the status check.
        if("1".equals(item.getIs_applied())){
            viewHolder.apply_image .setImageResource(R.drawable.course_exam_applied);
            viewHolder.apply_image .setVisibility(View.VISIBLE);
        }else{
            // Status "0", and any unknown value including the "" returned for null, hides the
            // badge. Each branch sets visibility explicitly because a recycled row may still show
            // the previous item's badge.
            if("0".equals(status)){
                viewHolder.apply_image .setVisibility(View.GONE);
            }else if("1".equals(status)){
                viewHolder.apply_image .setImageResource(R.drawable.exam_icon_evaluation);
                viewHolder.apply_image .setVisibility(View.VISIBLE);
            }else if("2".equals(status)){
                viewHolder.apply_image .setImageResource(R.drawable.exam_icon_nopass);
                viewHolder.apply_image .setVisibility(View.VISIBLE);
            }else if("3".equals(status)){
                viewHolder.apply_image .setImageResource(R.drawable.exam_icon_through);
                viewHolder.apply_image .setVisibility(View.VISIBLE);
            }else{
                viewHolder.apply_image .setVisibility(View.GONE);
            }
        }
        // A null cover comes back as "". The same course_photo drawable is passed for all three
        // configDisplay arguments.
        String imageUrl = item.getCover();
		ZXYApplication.imageLoader.displayImage(imageUrl, viewHolder.exam_image, ImageLoaderHelper.configDisplay(R.drawable.course_photo,R.drawable.course_photo,R.drawable.course_photo));
		return convertView;
	}
	
	/**
	 * The layout is inflated without a parent, so the root layout params from the XML are not
	 * applied.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View inflate() {
		return LayoutInflater.from(context).inflate(R.layout.exam_item_base_exam, null);
	}

	/**
	 * Holds the row's child views so recycled rows skip findViewById.
	 */
	class ViewHolder{
        public ImageView exam_image;
        public ImageView apply_image;
		public TextView exam_name,exam_begin_time,exam_end_time,exam_all_time;
	}
}
