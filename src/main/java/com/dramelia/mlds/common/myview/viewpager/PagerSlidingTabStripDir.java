/*
 * A tab strip that remembers the previously selected tab: the overridden selectTab records the old
 * position whenever the position changes, while setTabPositon calls the base selectTab directly
 * and leaves that record as it is.
 */
package com.dramelia.mlds.common.myview.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带目录的标签栏：记住上一个选中的标签，关闭目录时可以回到它
 */
public class PagerSlidingTabStripDir extends PagerSlidingTabStrip {

	private int lastPosition = 0;

	public PagerSlidingTabStripDir(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void selectTab(int position) {
		// Reselecting the current tab keeps the earlier position instead of overwriting it with
		// itself.
		if (position != currentPosition) {
			lastPosition = currentPosition;
		}
		super.selectTab(position);
	}

	/**
	 * 只改标签的选中样式，不改变记住的位置
	 */
	public void setTabPositon(int position) {
		super.selectTab(position);
	}

	/**
	 * 上一个选中的标签
	 */
	public int getLastPosition() {
		return lastPosition;
	}
}
