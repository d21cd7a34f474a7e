/*
 * Popup preset to fill the width, wrap its height, slide from the bottom and close on outside
 * touches; a background drawable is set, which older PopupWindow versions need for outside touches
 * to dismiss.
 */
package com.dramelia.mlds.common.myview.popupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dramelia.mlds.business.main.R;

/**
 * 从底部弹出的popupwindow
 */
public class BottomPopupWindow extends PopupWindow {

	private View contentView;

	public BottomPopupWindow(Context context, int layoutId) {
		// Inflated with a null root, so the layout's root layout params are dropped and the size
		// comes from these values.
		this(View.inflate(context, layoutId, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
	}

	public BottomPopupWindow(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);

		this.contentView = contentView;
		setAnimationStyle(R.style.AnimBottom);
		setOutsideTouchable(true);
		setTouchable(true);
		setFocusable(true);

		setBackgroundDrawable(contentView.getResources().getDrawable(R.drawable.common_pubic_bg_half));
	}

	@Override
	public View getContentView() {
		return contentView;
	}
	
	public void showPopup(View v){
		// Anchors to v's window at bottom centre with no offset; v only supplies that window.
		super.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
