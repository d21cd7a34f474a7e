/*
 * Sets a ListView's layout height to the sum of its measured rows, dividers and vertical padding
 * so the whole list shows inside a ScrollView without scrolling on its own.
 */
package com.dramelia.mlds.common.myview.scrollview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView 嵌套在 ScrollView 中时，把列表高度设为所有行高之和
 */
public class ScrollNestingListUtils {

	/**
	 * 按适配器当前的行计算并设置列表高度（含分隔线）
	 */
	public static void displayListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// Uses the list's width as the limit once it has been laid out; before that the width is
		// unspecified, so rows with wrapping text may measure shorter.
		int width = listView.getWidth() > 0 ? View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
				View.MeasureSpec.AT_MOST) : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is inflated fresh with no recycled view, so cost grows with the row count.
			View item = adapter.getView(i, null, listView);
			item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		// Needs the list to already have layout params, that is, to sit in a parent.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// n rows have n - 1 dividers, and max keeps an empty adapter at 0: three rows of 50 px
		// with a 1 px divider and no padding give 152.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0)
				+ listView.getPaddingTop() + listView.getPaddingBottom();
		listView.setLayoutParams(params);
	}
}
