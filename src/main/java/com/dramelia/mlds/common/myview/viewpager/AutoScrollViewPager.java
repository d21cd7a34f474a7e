/*
 * A ViewPager that turns pages on a timer. startAutoScroll sets the flag and queues the first
 * message; each handled message advances one page and requeues itself after interval while the
 * flag stays true. sendScrollMessage removes before queueing, so at most one message is pending.
 * stopAutoScroll and detaching both drop the pending message.
 */
package com.dramelia.mlds.common.myview.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动翻页的ViewPager：startAutoScroll后每隔interval翻到下一页，最后一页之后回到第一页
 */
public class AutoScrollViewPager extends ViewPager {

	private static final int SCROLL_WHAT = 0;

	/** 翻页间隔，毫秒 */
	private long interval = 5000;
	/** 从最后一页回到第一页时是否带滑动动画 */
	private boolean isBorderAnimation = true;
	private boolean isAutoScroll = false;

	/**
	 * Built at field initialisation, so it runs on the Looper of the thread that creates the view.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// The flag check makes a message left over from before stopAutoScroll do nothing.
			if (msg.what == SCROLL_WHAT && isAutoScroll) {
				scrollOnce();
				sendScrollMessage(interval);
			}
			return true;
		}
	});

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 开始自动翻页，第一次翻页在delayTimeInMills之后，以后按interval
	 */
	public void startAutoScroll(int delayTimeInMills) {
		isAutoScroll = true;
		sendScrollMessage(delayTimeInMills);
	}

	public void stopAutoScroll() {
		isAutoScroll = false;
		handler.removeMessages(SCROLL_WHAT);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setBorderAnimation(boolean isBorderAnimation) {
		this.isBorderAnimation = isBorderAnimation;
	}

	private void sendScrollMessage(long delayTimeInMills) {
		handler.removeMessages(SCROLL_WHAT);
		handler.sendEmptyMessageDelayed(SCROLL_WHAT, delayTimeInMills);
	}

	/**
	 * 翻到下一页，最后一页之后回到第一页
	 */
	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		// With zero or one page nothing moves, but the handler still requeues, so the timer keeps
		// running.
		if (count <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		if (next >= count) {
			// Wraps to the first page: with 3 pages, from page 2 next is 3, so it returns to 0,
			// animated only if isBorderAnimation is set.
			setCurrentItem(0, isBorderAnimation);
		} else {
			setCurrentItem(next, true);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops the pending message so no page change runs after detaching; startAutoScroll must
		// be called again to resume.
		handler.removeMessages(SCROLL_WHAT);
		super.onDetachedFromWindow();
	}
}
