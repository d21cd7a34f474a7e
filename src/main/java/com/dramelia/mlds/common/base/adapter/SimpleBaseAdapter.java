/*
 * Generic list adapter base. getView gets a SimpleViewHolder for the getLayout row and calls
 * initEvent with that row's item so the subclass can bind it. The typed lookups read from the
 * holder that getView just set, so they refer to the current row only while initEvent runs. It
 * also loads images through the application's shared image loader with placeholder resources.
 */
package com.dramelia.mlds.common.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dramelia.mlds.business.main.ZXYApplication;
import com.dramelia.mlds.common.utils.ImageLoaderHelper;
import com.dramelia.mlds.common.utils.ResourceUtils;

import java.util.List;

/**
 * 通用基类
 * 
 *
 */
public abstract class SimpleBaseAdapter extends ListAdapter {

	/**
	 * Replaced on every getView call; it points at the row being bound.
	 */
	protected SimpleViewHolder holder;

	public abstract int getLayout();

	public abstract void initEvent(Object item);

	public SimpleBaseAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is passed on so the holder can reuse a recycled row.
		holder = SimpleViewHolder.get(context, convertView, parent, getLayout(), position);
		initEvent(getItem(position));
		return holder.getConvertView();
	}
	
	/**
	 * The typed helpers below cast the found view directly, so the id must name a view of that
	 * type.
	 */
	protected View View(int resId) {
		return holder.getView(resId);
	}

	protected TextView TextView(int resId) {
		return (TextView) holder.getView(resId);
	}

	protected Button Button(int resId) {
		return (Button) holder.getView(resId);
	}

	protected EditText EditText(int resId) {
		return (EditText) holder.getView(resId);
	}
	
	protected ImageView ImageView(int resId) {
		return (ImageView) holder.getView(resId);
	}
	
	protected ProgressBar ProgressBar(int resId) {
		return (ProgressBar) holder.getView(resId);
	}
	
	protected RatingBar RatingBar(int resId) {
		return (RatingBar) holder.getView(resId);
	}
	
	protected RadioButton RadioButton(int resId) {
		return (RadioButton) holder.getView(resId);
	}
	
	protected CheckBox CheckBox(int resId) {
		return (CheckBox) holder.getView(resId);
	}
	
	protected LinearLayout LinearLayout(int resId) {
		return (LinearLayout) holder.getView(resId);
	}

	protected void ImageLoadDefault(int viewId, int defaultImageResId, String url) {
		// One resource serves as the loading, empty and failure image.
		ImageLoadDefault(viewId, defaultImageResId, defaultImageResId, defaultImageResId, url);
	}

	/**
	 * 设置默认的图片加载效果
	 * @param viewId
	 * @param loadingImageResId
	 * @param emptyImageResId
	 * @param failImageResId
	 * @param url
	 */
	protected void ImageLoadDefault(int viewId, int loadingImageResId, int emptyImageResId, int failImageResId, String url) {
		// Uses View(viewId), so call it inside initEvent, where the holder is the current row.
		ZXYApplication.imageLoader.displayImage(url, ((ImageView)(View(viewId))), ImageLoaderHelper.configDisplay(loadingImageResId, emptyImageResId, failImageResId));
	}

	@Override
	public View inflate() {
		// Returns null; rows come from getLayout through SimpleViewHolder instead.
		return null;
	}
	
	/**
	 * 从资源文件中获取字符串
	 * 
	 * @param resId
	 * @return String
	 */
	protected String preStr(int resId) {
		return ResourceUtils.getString(resId);
	}
}
