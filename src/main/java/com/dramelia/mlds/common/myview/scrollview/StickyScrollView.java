/*
 * A ScrollView that keeps a descendant tagged "sticky" drawn at the top once it scrolls past,
 * until the next tagged view pushes it off. Each layout rescans the content tree for tagged views;
 * both layout and scrolling then call updateSticky, which picks the current sticky view and its
 * push offset. dispatchDraw paints an extra copy of that view over the content at the scroll
 * position, while the real view stays where it is in the layout.
 */
package com.dramelia.mlds.common.myview.scrollview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 吸顶的 ScrollView：tag 为 "sticky" 的子View 滚出顶部后停在顶部，直到被下一个吸顶View推走
 */
public class StickyScrollView extends ScrollView {

	public static final String STICKY_TAG = "sticky";

	/**
	 * Rebuilt on every layout from the tagged descendants of the single content child.
	 */
	private List<View> stickyViews = new ArrayList<View>();
	private View currentSticky;// 当前吸顶的View
	private int stickyOffset;// 被下一个吸顶View推上去的距离(<=0)

	public StickyScrollView(Context context) {
		super(context);
	}

	public StickyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Cleared first so views removed since the last layout drop out and none are added twice.
		stickyViews.clear();
		if (getChildCount() > 0) {
			findStickyViews(getChildAt(0));
		}
		updateSticky();
	}

	private void findStickyViews(View view) {
		// A tagged view's children are not searched, so tags nested inside a sticky view are
		// ignored.
		if (STICKY_TAG.equals(view.getTag())) {
			stickyViews.add(view);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				findStickyViews(group.getChildAt(i));
			}
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateSticky();
	}

	/**
	 * 选出已滚过顶部的最后一个吸顶View
	 */
	private void updateSticky() {
		View sticky = null;
		View next = null;
		int scrollY = getScrollY();
		for (View view : stickyViews) {
			// Hidden views are skipped so a gone or invisible section never sticks.
			if (!view.isShown()) {
				continue;
			}
			int top = getTopInContent(view);
			// A top at or above the scroll position has scrolled past the edge; the lowest such
			// view becomes sticky and the nearest one below becomes next.
			if (top <= scrollY) {
				if (sticky == null || top > getTopInContent(sticky)) {
					sticky = view;
				}
			} else if (next == null || top < getTopInContent(next)) {
				next = view;
			}
		}
		stickyOffset = 0;
		if (sticky != null && next != null) {
			// Example: next at scrollY + 30 and a 50 px sticky view give 30 - 50 = -20, pushing
			// the copy up 20 px; once next is 50 px or more below, the offset stays 0.
			stickyOffset = Math.min(0, getTopInContent(next) - scrollY - sticky.getHeight());
		}
		currentSticky = sticky;
		invalidate();
	}

	private int getTopInContent(View view) {
		int top = 0;
		// Sums getTop up to the direct child of this ScrollView, giving the top in content
		// coordinates; a view outside this tree returns the partial sum.
		while (view != null && view.getParent() != this) {
			top += view.getTop();
			view = (View) view.getParent();
		}
		return view == null ? top : top + view.getTop();
	}

	private int getLeftInContent(View view) {
		int left = 0;
		while (view != null && view.getParent() != this) {
			left += view.getLeft();
			view = (View) view.getParent();
		}
		return view == null ? left : left + view.getLeft();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (currentSticky != null) {
			canvas.save();
			// dispatchDraw draws in content coordinates, so adding getScrollY places the copy at
			// the visible top, raised by the negative push offset.
			canvas.translate(getLeftInContent(currentSticky), getScrollY() + stickyOffset);
			// Clipped to the view's own size so the copy does not paint past its bounds.
			canvas.clipRect(0, 0, currentSticky.getWidth(), currentSticky.getHeight());
			currentSticky.draw(canvas);
			canvas.restore();
		}
	}
}
