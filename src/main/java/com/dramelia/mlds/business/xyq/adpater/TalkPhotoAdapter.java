/*
 * Shows the photos of one post in a grid, building each image URL from a shared prefix and the
 * item's relative path, loading it through the application image loader, and opening a full-screen
 * viewer on tap.
 */
package com.dramelia.mlds.business.xyq.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.ZXYApplication;
import com.dramelia.mlds.business.xyq.bean.ImgsBean;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.ImageLoaderHelper;
import com.dramelia.mlds.common.utils.InflaterUtils;

import java.util.List;

/**
 * 一条说说的图片；点击全屏查看。Each path is relative to imgPath, the list reply's img_path.
 */
public class TalkPhotoAdapter extends ListAdapter {

	private String imgPath;

	public TalkPhotoAdapter(Context context, String imgPath, List<ImgsBean> list) {
		super(context, list);
		// A null prefix becomes empty, so the URL is just the item path instead of starting with
		// "null".
		this.imgPath = imgPath == null ? "" : imgPath;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		ImageView image = (ImageView) convertView.findViewById(R.id.xyq_photo);
		// For example, prefix p/ plus path a.jpg gives p/a.jpg; ImgsBean returns an empty string
		// for a null path, so the URL is never null.
		final String url = imgPath + ((ImgsBean) list.get(position)).getPath();
		ZXYApplication.imageLoader.displayImage(url, image,
				ImageLoaderHelper.configDisplay(R.drawable.train_xueyouquan_bg, R.drawable.train_xueyouquan_bg, R.drawable.train_xueyouquan_bg));
		// A new listener is set on every bind because a recycled row would otherwise open the
		// previous item's URL.
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.startSimplePhotoViewActivity(context, null, url);
			}
		});
		return convertView;
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.xyq_photo_gridview_item);
	}

}
