/*
 * Keeps one inflated row per holder and caches that row's child views by id, so an adapter looks
 * up each child only once per row. get either inflates a new row, whose tag becomes the new
 * holder, or returns the holder stored in a recycled row's tag.
 */
package com.dramelia.mlds.common.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通用ViewHolder，保存在行视图的tag中，缓存按id查找过的子控件
 */
public class SimpleViewHolder {

	private SparseArray<View> views = new SparseArray<View>();
	private View convertView;

	private SimpleViewHolder(Context context, ViewGroup parent, int layoutId) {
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag is how get finds this holder again when the row comes back as convertView.
		convertView.setTag(this);
	}

	/**
	 * 复用convertView的holder，没有时用layoutId新建一行
	 */
	public static SimpleViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new SimpleViewHolder(context, parent, layoutId);
		}
		return (SimpleViewHolder) convertView.getTag();
	}

	public View getView(int id) {
		View view = views.get(id);
		if (view == null) {
			view = convertView.findViewById(id);
			views.put(id, view);
		}
		return view;
	}

	public View getConvertView() {
		return convertView;
	}
}
