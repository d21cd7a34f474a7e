/*
 * Lays a dimmed full-screen layer over the current Activity's content view and slides a white
 * vertical container in from the bottom on show and out on dismiss. The constructor builds the
 * layer, the container and both animations once. show attaches the layer to the content view,
 * isShowing just checks whether the layer has a parent, and dismiss plays the exit animation and
 * detaches the layer when it ends. Subclasses put their picker views into contentContainer. The
 * isDismissing flag stops a second dismiss from starting while the exit animation runs, and the
 * dismiss listener is told only after the layer is removed.
 */
package com.dramelia.mlds.common.myview.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dramelia.mlds.common.myview.pickerview.listener.OnDismissListener;
import com.dramelia.mlds.common.myview.pickerview.utils.PickerViewAnimateUtil;

/**
 * 精仿iOS的Picker控件的基类：加在当前 Activity 的内容之上，从底部滑入、滑出
 */
public class BasePickerView {
	/**
	 * Bottom gravity inside the full-screen root pins the container to the bottom edge at its own
	 * wrapped height.
	 */
	private final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

	protected Context context;
	protected LinearLayout contentContainer;
	private ViewGroup decorView;// activity的根View
	private FrameLayout rootView;// 附加View 的 根View

	private OnDismissListener onDismissListener;
	private boolean isDismissing;

	private Animation outAnim;
	private Animation inAnim;

	public BasePickerView(Context context) {
		this.context = context;
		// The cast means the context must be an Activity; any other Context throws
		// ClassCastException here.
		decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView()
				.findViewById(android.R.id.content);
		rootView = new FrameLayout(context);
		// 0x60000000 is black with alpha 0x60, the dim laid over the page.
		rootView.setBackgroundColor(0x60000000);
		// 拦截点击，不传给下面的界面
		rootView.setClickable(true);
		contentContainer = new LinearLayout(context);
		contentContainer.setOrientation(LinearLayout.VERTICAL);
		contentContainer.setBackgroundColor(Color.WHITE);
		// A clickable container consumes its own taps, so touches on the picker never reach the
		// root's cancel listener.
		contentContainer.setClickable(true);
		rootView.addView(contentContainer, params);
		inAnim = AnimationUtils.loadAnimation(context,
				PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true));
		outAnim = AnimationUtils.loadAnimation(context,
				PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, false));
	}

	/**
	 * 添加到根视图并显示
	 */
	public void show() {
		if (isShowing()) {
			return;
		}
		// Attached at match-parent size so the dim layer covers the whole content area and catches
		// every touch.
		decorView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		contentContainer.startAnimation(inAnim);
	}

	public boolean isShowing() {
		// Attachment is the only showing state: there is no separate flag to keep in sync.
		return rootView.getParent() != null;
	}

	public void dismiss() {
		// Ignores calls while the exit animation is running or when the layer is not attached, so
		// a tap burst cannot start the animation twice.
		if (isDismissing || !isShowing()) {
			return;
		}
		isDismissing = true;
		outAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Removal runs in a later message instead of inside the animation callback; the
				// flag clears and the listener fires only once the layer is gone.
				decorView.post(new Runnable() {
					@Override
					public void run() {
						decorView.removeView(rootView);
						isDismissing = false;
						if (onDismissListener != null) {
							onDismissListener.onDismiss(BasePickerView.this);
						}
					}
				});
			}
		});
		contentContainer.startAnimation(outAnim);
	}

	public BasePickerView setOnDismissListener(OnDismissListener onDismissListener) {
		this.onDismissListener = onDismissListener;
		return this;
	}

	/**
	 * 点击选择器以外的区域是否关闭
	 */
	public BasePickerView setCancelable(boolean isCancelable) {
		// Passing false installs null, so only the clickable root swallows outside taps and
		// nothing closes.
		rootView.setOnTouchListener(isCancelable ? onCancelableTouchListener : null);
		return this;
	}

	private final View.OnTouchListener onCancelableTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				dismiss();
			}
			// Returning false lets the clickable root still take the event, so it does not fall
			// through to the page below.
			return false;
		}
	};
}
