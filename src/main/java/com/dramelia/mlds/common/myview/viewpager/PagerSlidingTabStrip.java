/*
 * A horizontally scrolling row of equal-weight text tabs built from the adapter's page titles,
 * with a thin line along the bottom and a thicker bar under the selected tab. setViewPager
 * requires an adapter, registers the internal PageListener and builds the tabs. When a page is
 * selected, selectTab recolours the tabs, scrolls the selected one toward the centre and redraws
 * the bar, and then the event goes on to the delegate listener. Tab clicks only call
 * pager.setCurrentItem and come back through the same path. notifyDataSetChanged must be called
 * when the adapter's count or titles change.
 */
package com.dramelia.mlds.common.myview.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;

/**
 * ViewPager的标签栏：标签文字取自adapter的getPageTitle，选中的标签变色并画下划线。
 * 点击标签切换页面；ViewPager的页面事件转给setOnPageChangeListener设置的监听器。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private LinearLayout tabsContainer;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegatePageListener;
	/**
	 * One instance for the strip's lifetime, so the remove-then-add in setViewPager can never
	 * register it twice.
	 */
	private final PageListener pageListener = new PageListener();

	protected int currentPosition = 0;

	private Paint rectPaint;
	private int selectedColor;
	private int normalColor;
	private int indicatorHeight;
	private int underlineHeight;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches the tab container to the strip's width when the tabs fit, so the weights
		// spread them evenly.
		setFillViewport(true);
		// ViewGroups skip onDraw by default, and the line and bar are painted there.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		selectedColor = getResources().getColor(R.color.title_down_choose_color);
		normalColor = getResources().getColor(R.color.title_down_noChoose_color);
		indicatorHeight = dp(3);
		underlineHeight = dp(1);
		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
	}

	private int dp(int value) {
		// Converts dp to pixels by display density; at density 2, dp(3) is 6.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	public void setViewPager(ViewPager pager) {
		// Throws IllegalStateException when the pager has no adapter, so the adapter must be set
		// first.
		this.pager = pager;
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		// Removing first keeps repeated setViewPager calls from adding the listener twice.
		pager.removeOnPageChangeListener(pageListener);
		pager.addOnPageChangeListener(pageListener);
		// Takes the pager's current page so the first highlight matches it before any selection
		// event.
		currentPosition = pager.getCurrentItem();
		notifyDataSetChanged();
	}

	/**
	 * 页面事件转给这个监听器
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	/**
	 * 按adapter当前的标题重建标签
	 */
	public void notifyDataSetChanged() {
		// Rebuilds every tab from scratch, so old tabs and their click handlers are dropped.
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int tabCount = adapter.getCount();
		for (int i = 0; i < tabCount; i++) {
			CharSequence title = adapter.getPageTitle(i);
			// A null title becomes an empty tab rather than failing.
			addTab(i, title == null ? "" : title.toString());
		}
		updateTabStyles();
	}

	private void addTab(final int position, String title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tab.setPadding(dp(12), 0, dp(12), 0);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only moves the pager; colours and the bar update when onPageSelected comes back.
				pager.setCurrentItem(position);
			}
		});
		// Zero width with weight 1 gives every tab an equal share of the container.
		tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			// The cast relies on the container holding only the TextViews made by addTab.
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextColor(i == currentPosition ? selectedColor : normalColor);
		}
	}

	/**
	 * 选中标签：变色、滚动到可见并重画下划线
	 */
	protected void selectTab(int position) {
		currentPosition = position;
		updateTabStyles();
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			// Scrolls so the tab sits mid-strip: a 360 px strip and a 120 px tab at left 400
			// scroll to 400 - 120 = 280; out-of-range targets are clamped by the scroll view.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		// 底部细线
		rectPaint.setColor(normalColor);
		// Spans the container's full width, which may exceed the visible area; it is drawn in
		// content coordinates, so it scrolls with the tabs.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
		// 选中标签下的指示条
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab != null) {
			rectPaint.setColor(selectedColor);
			// The tab's container bounds serve as strip coordinates because the container starts
			// at x 0.
			canvas.drawRect(tab.getLeft(), height - indicatorHeight, tab.getRight(), height, rectPaint);
		}
	}

	/**
	 * Keeps the strip's own state current and passes every event on to the delegate listener.
	 */
	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// The tab is selected before the delegate hears of it, so the delegate sees the
			// updated currentPosition.
			selectTab(position);
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}
	}
}
