/*
 * Lays out tags from an adapter left to right and starts a new line when the next tag would pass
 * the right padding edge. setAdapter registers an observer, so any change or invalidation rebuilds
 * every tag view. Each tag gets a click listener that applies the check mode by toggling its
 * selected state. onMeasure and onLayout repeat the same wrapping rule with margins included, so
 * they must stay in step.
 */
package com.dramelia.mlds.common.myview.FlowTagLayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 流式标签布局：标签由适配器提供，一行放不下时换行
 * 选择模式：0 不可选，1 单选，2 多选（被选中的标签 setSelected(true)）
 */
public class FlowTagLayout extends ViewGroup {

	private ListAdapter adapter;
	/**
	 * 0 makes tags unselectable, 1 allows at most one selected tag, and 2 toggles each tag on its
	 * own; any other value acts like 0.
	 */
	private int tagCheckedMode = 0;
	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			reloadTags();
		}

		@Override
		public void onInvalidated() {
			reloadTags();
		}
	};

	public FlowTagLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTagCheckedMode(int tagCheckedMode) {
		this.tagCheckedMode = tagCheckedMode;
	}

	public void setAdapter(ListAdapter adapter) {
		// Unregistering the old adapter stops its changes from rebuilding this layout after a
		// swap.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		reloadTags();
	}

	private void reloadTags() {
		// Every rebuild discards all tags and asks the adapter for fresh views with a null
		// convertView, so selected states are lost on each data change.
		removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			final View tag = adapter.getView(i, null, this);
			tag.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onTagClick(v);
				}
			});
			addView(tag);
		}
	}

	private void onTagClick(View tag) {
		if (tagCheckedMode == 1) {
			// The new state is read before all children are cleared, so clicking the selected tag
			// deselects it and leaves none selected.
			boolean checked = !tag.isSelected();
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).setSelected(false);
			}
			tag.setSelected(checked);
		} else if (tagCheckedMode == 2) {
			tag.setSelected(!tag.isSelected());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With an unspecified width, tags never wrap.
		int maxLine = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: widthSize - getPaddingLeft() - getPaddingRight();
		int lineWidth = 0;
		int lineHeight = 0;
		int usedWidth = 0;
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// The lineWidth > 0 check puts a tag wider than the line alone on its own line instead
			// of adding an empty line. Example with 300 px available and tags 120 px wide
			// including margins: two tags reach 240, a third would reach 360, so the first line's
			// height is added and the third tag starts a new line.
			if (lineWidth + w > maxLine && lineWidth > 0) {
				usedWidth = Math.max(usedWidth, lineWidth);
				height += lineHeight;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += w;
			lineHeight = Math.max(lineHeight, h);
		}
		// The last line is never closed inside the loop, so its width and height are added here.
		usedWidth = Math.max(usedWidth, lineWidth);
		height += lineHeight;
		// EXACTLY keeps the given width; otherwise the width is the widest line plus padding,
		// capped at the given size under AT_MOST.
		int measuredWidth = widthMode == MeasureSpec.EXACTLY ? widthSize
				: usedWidth + getPaddingLeft() + getPaddingRight();
		if (widthMode == MeasureSpec.AT_MOST) {
			measuredWidth = Math.min(measuredWidth, widthSize);
		}
		setMeasuredDimension(measuredWidth,
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// Same wrapping rule as onMeasure, with the left padding standing in for zero as the
			// start of a line.
			if (left + w > maxRight && left > getPaddingLeft()) {
				left = getPaddingLeft();
				top += lineHeight;
				lineHeight = 0;
			}
			child.layout(left + lp.leftMargin, top + lp.topMargin,
					left + lp.leftMargin + child.getMeasuredWidth(),
					top + lp.topMargin + child.getMeasuredHeight());
			left += w;
			lineHeight = Math.max(lineHeight, h);
		}
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		// Measure and layout cast every child's params to MarginLayoutParams, so these overrides
		// make inflated and added children get that type.
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}
}
