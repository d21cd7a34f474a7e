/*
 * Binds discussion rows: each list element is cast to TabDisBean and its fields fill the row's
 * text views, the author photo is loaded by URL, and tapping the photo calls requestUserInfo to
 * fetch and open that author's profile. Rows are reused through a ViewHolder kept in the view tag.
 */
package com.dramelia.mlds.common.base.view.tabview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.ZXYApplication;
import com.dramelia.mlds.common.utils.ImageLoaderHelper;
import com.dramelia.mlds.common.utils.ResourceUtils;

import java.util.List;

public class TabDisAdapter extends TabDisBaseAdapter {

	public TabDisAdapter(Context context, List<Object> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every element of the list must be a TabDisBean, or this cast throws ClassCastException.
		final TabDisBean bean = (TabDisBean) list.get(position);
		ViewHolder holder;
		// Child lookups run once per new row; a recycled row reuses the holder saved in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = super.getView(position, convertView, parent);
			holder.comment_id = (TextView) convertView.findViewById(R.id.comment_id);
			holder.comments_head = (ImageView) convertView.findViewById(R.id.comments_head);
			holder.comment_auother = (TextView) convertView.findViewById(R.id.comment_auother);
			holder.comment_time = (TextView) convertView.findViewById(R.id.comment_time);
			holder.comment_content = (TextView) convertView.findViewById(R.id.comment_content);
			holder.comment_number = (TextView) convertView.findViewById(R.id.comment_number);
			holder.course_iamgeUrl = (TextView) convertView.findViewById(R.id.course_iamgeUrl);
			holder.course_user_id = (TextView) convertView.findViewById(R.id.course_user_id);
			holder.comment_icon = (ImageView) convertView.findViewById(R.id.comment_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is set on each bind, so a recycled row keeps nothing from its previous item.
		holder.comment_id.setText(bean.getMy_id());
		holder.comment_auother.setText(bean.getUser_name());
		holder.comment_time.setText(bean.getTime());
		holder.comment_content.setText(bean.getContent());
		holder.comment_number.setText(bean.getCommentNum());
		String user_id = bean.getUser_id();
		holder.course_user_id.setText(user_id);
		holder.comment_icon.getResources().getDrawable(R.drawable.common_comment_icon); // 获取drawable资源
		String imageUrl = bean.getHead_photo_url();
		holder.course_iamgeUrl.setText(imageUrl);
		ZXYApplication.imageLoader.displayImage(imageUrl, holder.comments_head, ImageLoaderHelper.configDisplay(
				R.drawable.public_centrality_pic, R.drawable.public_centrality_pic, R.drawable.public_centrality_pic,
				(int) ResourceUtils.getDimens(R.dimen.space_size_20)));
		// A new listener is set on every bind so it captures this row's bean; one kept from the
		// first bind would request the wrong user after recycling.
		holder.comments_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestUserInfo(bean.getUser_id());
			}
		});
		return convertView;
	}

	@SuppressLint("InflateParams")
	@Override
	public View inflate() {
		// Inflated with a null parent, so the root's layout attributes are not resolved against
		// the list; the annotation silences the lint warning about this.
		return LayoutInflater.from(context).inflate(R.layout.common_view_detail_dis_item, null);
	}

	/**
	 * Holds the child views found once per inflated row.
	 */
	private class ViewHolder {
		public TextView comment_id;
		public TextView comment_auother;
		public TextView comment_time;
		public TextView comment_content;
		public ImageView comments_head;
		public TextView comment_number;
		public TextView course_iamgeUrl;
		public TextView course_user_id;
		public ImageView comment_icon;
	}
}
