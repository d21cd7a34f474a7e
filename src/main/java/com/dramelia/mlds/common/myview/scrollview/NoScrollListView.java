/*
 * A ListView that measures tall enough to show every row inside a scrolling parent, by swapping
 * the height spec in onMeasure for a huge AT_MOST limit.
 */
package com.dramelia.mlds.common.myview.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的列表，嵌在滚动视图或列表行中时显示全部行
 */
public class NoScrollListView extends ListView {

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifted right by two so the size stays clear of the spec's two mode bits; AT_MOST lets
		// the list grow to the height of all rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
