/*
 * ImageView that passes its url and default image to ImageController.loadingCoverUrl, which does
 * the loading and display.
 */
package com.dramelia.mlds.common.myview.imageview.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dramelia.mlds.common.base.controller.ImageController;

/**
 * 封面图片，通过图片加载器显示网络图片
 */
public class LogoImageView extends ImageView {

	public LogoImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 加载图片，defResId 为加载中、空地址和失败时显示的默认图
	 */
	public void loadUrl(String url, int defResId) {
		ImageController.loadingCoverUrl(this, url, defResId);
	}
}
