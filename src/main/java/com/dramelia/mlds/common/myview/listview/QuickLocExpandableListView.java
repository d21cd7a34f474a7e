/*
 * Expandable list that pins the header of the group being scrolled through as a popup at the top
 * of the list. Each scroll reads the flat position under the list's top-left corner, converts it
 * to a group and child, and shows, swaps or hides the popup depending on how that group compares
 * with the last pinned one. Tapping the pinned header collapses its group.
 */
package com.dramelia.mlds.common.myview.listview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

/**
 * 二级悬浮展开列表
 */
public class QuickLocExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

	private Context context;
	public PopupWindow groupPop;
	/**
	 * Group currently pinned, or -1 when no header is shown.
	 */
	public int _groupIndex = -1;

	/**
	 * Window coordinates of this list, refreshed on every scroll and used as the popup offset;
	 * they stay at 0,0 until the first scroll.
	 */
	private int[] location = new int[2];
	private View _groupLayout;

	public QuickLocExpandableListView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public QuickLocExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public QuickLocExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
	}

	private void init() {
		super.setOnScrollListener(this);
		groupPop = new PopupWindow(this.context);
		groupPop.setBackgroundDrawable(new BitmapDrawable());
		groupPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		groupPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		groupPop.setOutsideTouchable(false);
		if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
			// 2 is View.OVER_SCROLL_NEVER, turning off over-scroll effects on platforms that have
			// them.
			setOverScrollMode(2);
		}
	}

	private void getLocation() {
		this.getLocationInWindow(location);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		getLocation();
		// Flat position of the row touching the list's top-left corner.
		int ptp = view.pointToPosition(0, 0);
		if (ptp != AdapterView.INVALID_POSITION) {
			QuickLocExpandableListView qExlist = (QuickLocExpandableListView) view;
			long pos = qExlist.getExpandableListPosition(ptp);
			int groupPos = ExpandableListView.getPackedPositionGroup(pos);
			int childPos = ExpandableListView.getPackedPositionChild(pos);
			// When the top row is a group header itself (child -1), nothing is pinned because the
			// real header is visible.
			if (childPos < 0) {
				groupPos = -1;
			}
			// Scrolling back up: e.g. pinned group 3 and top row a child of group 2 hides the
			// popup, then pins group 2; a header at the top gives -1 and only hides it.
			if (groupPos < _groupIndex) {
				_groupIndex = groupPos;
				if (groupPop.isShowing()) {
					groupPop.dismiss();
				}
				if (_groupIndex != -1 && !groupPop.isShowing()) {
					_groupLayout = updateGroupPop(_groupIndex);
				}
			} else if (groupPos > _groupIndex) {
				// Scrolling down into a later group's children, e.g. from -1 to group 4, pins that
				// group's header.
				_groupIndex = groupPos;
				_groupLayout = updateGroupPop(_groupIndex);
			}
		}
	}

	private View updateGroupPop(final int groupPos) {
		// Asks the adapter for a fresh expanded-style header view with no recycled view or parent.
		View groupLayout = this.getExpandableListAdapter().getGroupView(groupPos, true, null, null);
		groupLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				QuickLocExpandableListView.this.collapseGroup(groupPos);
			}
		});
		// Closes any shown popup first so the new content is applied before it is shown again.
		groupPop.dismiss();
		groupPop.setContentView(groupLayout);
		// Places the popup at the top of the parent's window, offset to this list's last recorded
		// position.
		groupPop.showAtLocation((View) this.getParent(), Gravity.TOP, location[0], location[1]);
		return groupLayout;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void showPupwindow() {
		groupPop.showAtLocation((View) this.getParent(), Gravity.TOP, location[0], location[1]);
	}
}
