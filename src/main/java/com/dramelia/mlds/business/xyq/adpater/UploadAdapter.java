/*
 * Backs the photo grid of a new post with the shared UploadBitmap.bmp list, showing each chosen
 * bitmap and, while fewer than three are chosen, one extra add cell after them.
 */
package com.dramelia.mlds.business.xyq.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.xyq.controller.UploadBitmap;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.utils.InflaterUtils;

/**
 * 发表说说的图片格：UploadBitmap.bmp 的图片，未满3张时最后一格是“添加”。
 */
public class UploadAdapter extends ListAdapter {

	/** 最多上传的图片数 */
	private static final int MAX_COUNT = 3;

	public UploadAdapter(Context context) {
		super(context, UploadBitmap.bmp);
	}

	@Override
	public int getCount() {
		// For example, 2 photos give 3 cells, the last being the add cell, while 3 photos give 3
		// cells and no add cell.
		return UploadBitmap.bmp.size() < MAX_COUNT ? UploadBitmap.bmp.size() + 1 : UploadBitmap.bmp.size();
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no item
		return position < UploadBitmap.bmp.size() ? UploadBitmap.bmp.get(position) : null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		ImageView image = (ImageView) convertView.findViewById(R.id.xyq_photo);
		// The position equal to the list size is the add cell; that cell exists only while the
		// list is below MAX_COUNT, so the else branch always indexes a real photo.
		if (position == UploadBitmap.bmp.size()) {
			image.setImageResource(R.drawable.xyq_add_photo);
		} else {
			image.setImageBitmap(UploadBitmap.bmp.get(position).getBitmap());
		}
		return convertView;
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.xyq_photo_gridview_item);
	}

}
