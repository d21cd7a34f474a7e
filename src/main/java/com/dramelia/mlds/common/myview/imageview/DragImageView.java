/*
 * PhotoView subclass whose single tap finishes the activity passed to setmActivity; PhotoView
 * supplies zoom and drag. Both constructors register the tap listener, because the one-argument
 * constructor delegates to the two-argument one.
 */
package com.dramelia.mlds.common.myview.imageview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 可拖动、缩放的大图（头像查看页）。缩放和拖动由PhotoView完成，单击图片关闭所在页面。
 */
public class DragImageView extends PhotoView {

	private Activity mActivity;

	/** 可拖动区域的宽高（屏幕去掉状态栏），PhotoView自己把图片限制在控件内，这里只记下 */
	private int screen_W, screen_H;

	public DragImageView(Context context) {
		this(context, null);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				// With no activity set, a tap does nothing.
				if (mActivity != null) {
					mActivity.finish();
				}
			}
		});
	}

	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
	}
}
