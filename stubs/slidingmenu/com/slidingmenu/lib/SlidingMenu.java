/*
 * A small stand-in for the SlidingMenu library's view, written from this app's calls: a
 * FrameLayout with the menu (behind) view at the back and the content view in front. Showing
 * the menu moves the content right by the behind width; a sideways swipe on the content
 * (TOUCHMODE_FULLSCREEN, outside the ignored views) opens or closes the menu, and a tap on the
 * moved content closes it.
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenu extends FrameLayout {

	/** 菜单在左边 */
	public static final int LEFT = 0;
	/** 整个内容区都可以滑出菜单 */
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private FrameLayout behindFrame;
	private FrameLayout contentFrame;
	private List<View> ignoredViews = new ArrayList<View>();

	private int mode = LEFT;
	private int touchModeAbove;
	private int behindWidth;
	private int shadowWidth;
	private Drawable shadowDrawable;
	private float behindScrollScale;
	private float fadeDegree;
	private boolean menuShowing;

	private boolean swipeAllowed;
	private boolean dragging;
	private float downX;
	private float downY;
	private float startOffset;
	private int touchSlop;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		behindFrame = new FrameLayout(context);
		behindFrame.setVisibility(View.INVISIBLE);
		contentFrame = new FrameLayout(context);
		addView(behindFrame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT));
		addView(contentFrame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setWillNotDraw(false);
	}

	/** 内容视图（前面） */
	public void setContent(View view) {
		contentFrame.removeAllViews();
		contentFrame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** 菜单视图（后面） */
	public void setMenu(View view) {
		behindFrame.removeAllViews();
		behindFrame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
		behindFrame.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT,
				Gravity.LEFT));
		if (menuShowing) {
			moveContent(width);
		}
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	/** 在这些视图上的滑动不打开菜单 */
	public void addIgnoredView(View view) {
		if (!ignoredViews.contains(view)) {
			ignoredViews.add(view);
		}
	}

	public void showMenu() {
		menuShowing = true;
		moveContent(behindWidth);
	}

	public void showContent() {
		menuShowing = false;
		moveContent(0);
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	private void moveContent(float offset) {
		contentFrame.setTranslationX(offset);
		behindFrame.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The shadow runs down the left edge of the moved content.
		int left = (int) contentFrame.getTranslationX();
		if (shadowDrawable != null && shadowWidth > 0 && left > 0) {
			shadowDrawable.setBounds(left - shadowWidth, 0, left, getHeight());
			shadowDrawable.draw(canvas);
		}
	}

	private boolean onIgnoredView(MotionEvent event) {
		Rect rect = new Rect();
		for (View view : ignoredViews) {
			if (view.isShown() && view.getGlobalVisibleRect(rect)
					&& rect.contains((int) event.getRawX(), (int) event.getRawY())) {
				return true;
			}
		}
		return false;
	}

	private void touchDown(MotionEvent event) {
		downX = event.getX();
		downY = event.getY();
		startOffset = contentFrame.getTranslationX();
		dragging = false;
		swipeAllowed = menuShowing || (touchModeAbove == TOUCHMODE_FULLSCREEN && !onIgnoredView(event));
	}

	/** A sideways move past the touch slop, towards the other state, starts a drag. */
	private void checkDragStart(MotionEvent event) {
		float dx = event.getX() - downX;
		if (swipeAllowed && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)
				&& (menuShowing ? dx < 0 : dx > 0)) {
			dragging = true;
			downX = event.getX();
		}
	}

	private boolean onMovedContent(MotionEvent event) {
		return menuShowing && event.getX() >= contentFrame.getTranslationX();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchDown(event);
			// While the menu shows, the moved content takes no touches of its own.
			return onMovedContent(event);
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				checkDragStart(event);
			}
			return dragging;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchDown(event);
			return swipeAllowed;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				checkDragStart(event);
			}
			if (dragging) {
				float offset = startOffset + event.getX() - downX;
				moveContent(Math.max(0, Math.min(behindWidth, offset)));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				// Past half the behind width the menu opens, otherwise the content comes back.
				if (contentFrame.getTranslationX() > behindWidth / 2) {
					showMenu();
				} else {
					showContent();
				}
			} else if (event.getActionMasked() == MotionEvent.ACTION_UP && onMovedContent(event)) {
				showContent();
			}
			return true;
		}
		return false;
	}
}
