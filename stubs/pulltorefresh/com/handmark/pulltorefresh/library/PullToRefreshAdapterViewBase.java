/*
 * A small stand-in for the PullToRefresh library's list/grid base, written from this app's
 * calls: the adapter, item click and empty view calls made on the wrapper go to the inner
 * AbsListView; the empty view is shown inside the wrapper in the list's place.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

	private View emptyView;

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	/** null 移除空视图 */
	public void setEmptyView(View newEmptyView) {
		if (emptyView != null) {
			refreshableFrame.removeView(emptyView);
		}
		emptyView = newEmptyView;
		if (newEmptyView != null) {
			ViewParent parent = newEmptyView.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(newEmptyView);
			}
			refreshableFrame.addView(newEmptyView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		getRefreshableView().setEmptyView(newEmptyView);
	}

	/** At the top when the first row shows whole, or when the list is hidden behind its empty view. */
	@Override
	protected boolean isReadyForPullStart() {
		T view = getRefreshableView();
		if (view.getVisibility() != View.VISIBLE || view.getChildCount() == 0) {
			return true;
		}
		// A list's pull-down line is its (zero-height while hidden) header row, which the list does
		// not lay out: the first row under it counts as the top.
		int headers = view instanceof ListView ? ((ListView) view).getHeaderViewsCount() : 0;
		return view.getFirstVisiblePosition() <= headers && view.getChildAt(0).getTop() >= view.getPaddingTop();
	}

	/** At the bottom when the last row shows whole. */
	@Override
	protected boolean isReadyForPullEnd() {
		T view = getRefreshableView();
		int childCount = view.getChildCount();
		if (view.getVisibility() != View.VISIBLE || childCount == 0) {
			return false;
		}
		return view.getLastVisiblePosition() == view.getCount() - 1
				&& view.getChildAt(childCount - 1).getBottom() <= view.getHeight() - view.getPaddingBottom();
	}
}
