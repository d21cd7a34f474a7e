/*
 * A small stand-in for the PullToRefresh library's base view, written from this app's calls.
 * A vertical LinearLayout holding a refreshable view (list, grid or scroll view): pulling down
 * while that view is at its top, or up while it is at its bottom (Mode.BOTH), past a threshold
 * calls the OnRefreshListener2; onRefreshComplete() ends the refresh. A plain text line tells
 * the state; there are no animations.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static enum Mode {
		/** 只能下拉刷新 */
		PULL_FROM_START,
		/** 下拉刷新和上拉加载 */
		BOTH
	}

	public static interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private T refreshableView;
	FrameLayout refreshableFrame;
	private TextView headerLine;
	private TextView footerLine;
	private boolean built;

	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> refreshListener;
	private boolean refreshing;

	private boolean pulling;
	private boolean pullingDown;
	private float downX;
	private float downY;
	private int touchSlop;
	private int threshold;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (60 * getResources().getDisplayMetrics().density);

		// The layout's attributes (divider, columns...) reach the inner view too; id, visibility,
		// padding and background stay with this wrapper.
		refreshableView = createRefreshableView(context, attrs);
		refreshableView.setId(View.NO_ID);
		refreshableView.setVisibility(View.VISIBLE);
		refreshableView.setPadding(0, 0, 0, 0);
		refreshableView.setBackgroundDrawable(null);

		refreshableFrame = new FrameLayout(context);
		refreshableFrame.addView(refreshableView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		headerLine = createLine(context);
		footerLine = createLine(context);
		addHeaderLine(headerLine);
		addView(refreshableFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footerLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		built = true;
	}

	/** 创建被包装的列表、网格或滚动视图 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 被包装的视图是否在顶部 */
	protected abstract boolean isReadyForPullStart();

	/** 被包装的视图是否在底部 */
	protected abstract boolean isReadyForPullEnd();

	/** 放置下拉提示行，默认在被包装的视图之上 */
	protected void addHeaderLine(View line) {
		addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private TextView createLine(Context context) {
		TextView line = new TextView(context);
		int padding = threshold / 5;
		line.setPadding(padding, padding, padding, padding);
		line.setGravity(Gravity.CENTER);
		line.setTextColor(0xFF666666);
		line.setVisibility(View.GONE);
		return line;
	}

	/**
	 * Views declared inside this view in a layout go into the refreshable view (a scroll view);
	 * list and grid rows come from their adapters.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (built && refreshableView instanceof ViewGroup && !(refreshableView instanceof AdapterView)) {
			((ViewGroup) refreshableView).addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.refreshListener = listener;
	}

	/** 如同下拉一样开始刷新 */
	public void setRefreshing() {
		startRefresh(true);
	}

	/** 结束刷新 */
	public void onRefreshComplete() {
		refreshing = false;
		headerLine.setVisibility(View.GONE);
		footerLine.setVisibility(View.GONE);
	}

	private void startRefresh(boolean fromStart) {
		refreshing = true;
		showLine(fromStart, "正在加载...");
		if (refreshListener != null) {
			if (fromStart) {
				refreshListener.onPullDownToRefresh(this);
			} else {
				refreshListener.onPullUpToRefresh(this);
			}
		}
	}

	private void showLine(boolean header, String text) {
		TextView line = header ? headerLine : footerLine;
		line.setText(text);
		line.setVisibility(View.VISIBLE);
		(header ? footerLine : headerLine).setVisibility(View.GONE);
	}

	/** A vertical move past the touch slop at an edge the mode allows starts a pull. */
	private void checkPullStart(MotionEvent event) {
		float dx = event.getX() - downX;
		float dy = event.getY() - downY;
		if (refreshing || Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
			return;
		}
		if (dy > 0 && isReadyForPullStart()) {
			pulling = true;
			pullingDown = true;
		} else if (dy < 0 && mode == Mode.BOTH && isReadyForPullEnd()) {
			pulling = true;
			pullingDown = false;
		}
		if (pulling) {
			downY = event.getY();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!pulling) {
				checkPullStart(event);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			break;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			pulling = false;
			return !refreshing;
		case MotionEvent.ACTION_MOVE:
			if (!pulling) {
				checkPullStart(event);
			}
			if (pulling) {
				float distance = Math.abs(event.getY() - downY);
				if (pullingDown) {
					showLine(true, distance >= threshold ? "松开刷新" : "下拉刷新");
				} else {
					showLine(false, distance >= threshold ? "松开加载更多" : "上拉加载更多");
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pulling) {
				pulling = false;
				if (event.getActionMasked() == MotionEvent.ACTION_UP
						&& Math.abs(event.getY() - downY) >= threshold) {
					startRefresh(pullingDown);
				} else {
					onRefreshComplete();
				}
			}
			return true;
		}
		return false;
	}
}
