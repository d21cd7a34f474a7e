/*
 * Shows lecturers as rows of name, title and photo, taken from LecturerBean entries of the
 * inherited list. Child views are found once per new row and kept in a ViewHolder tag. Each
 * getView call then rewrites all three fields, so a recycled row never keeps another lecturer's
 * data.
 */
package com.dramelia.mlds.business.train.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.ZXYApplication;
import com.dramelia.mlds.business.train.bean.LecturerBean;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.utils.ImageLoaderHelper;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;

import java.util.List;

public class LecturerAdapter extends ListAdapter {

	private class ViewHolder {
		public TextView lecturerName;
		public TextView lecturerTitle;
		public ImageView lecturerLogo;
	}

	public LecturerAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.train_lecturer_list_item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only new rows go through the base getView; recycled rows reuse the holder from their
		// tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = super.getView(position, convertView, parent);
			viewHolder.lecturerLogo = (ImageView) convertView
					.findViewById(R.id.iv_lecturer_logo);
			viewHolder.lecturerName = (TextView) convertView
					.findViewById(R.id.tv_lecturer_name);
			viewHolder.lecturerTitle = (TextView) convertView
					.findViewById(R.id.tv_lecturer_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.lecturerName.setText(getBean(position).getName());
		viewHolder.lecturerTitle.setText(getBean(position).getTitle());
		// The photo URL is loaded into the logo through the application's shared image loader;
		// configDisplay receives the same drawable three times plus the space_size_20 dimension
		// truncated to int.
		ZXYApplication.imageLoader.displayImage(
				getBean(position).getPhoto(),viewHolder.lecturerLogo,  ImageLoaderHelper.configDisplay(
                        R.drawable.public_centrality_pic, R.drawable.public_centrality_pic,
                        R.drawable.public_centrality_pic, (int)ResourceUtils.getDimens( R.dimen.space_size_20)));
		return convertView;
	}

	/**
	 * Casts the entry at the position to LecturerBean; an element of any other type throws
	 * ClassCastException.
	 */
	private LecturerBean getBean(int position) {
		return (LecturerBean) list.get(position);
	}
}
