/*
 * A small stand-in for this app's own swipe-to-delete list row, written from its callers
 * (DetailNoteAdapter, MessageAdapter): the row's content with a delete area of the given width
 * (dp) to its right. Dragging the row left opens the delete area, shrink() closes it; the static
 * deleteOpen tells the list's item click handlers that a row is open. A tap on a closed row is
 * passed on to the list as an item click; a tap while a row is open only closes it.
 */
package com.handmark.pulltorefresh.library.leftdelete;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;

public class LeftDeleteView extends ViewGroup {

	/** 删除区已收起 */
	public static final int SLIDE_STATUS_OFF = 0;
	/** 开始滑动 */
	public static final int SLIDE_STATUS_START_SCROLL = 1;
	/** 删除区已展开 */
	public static final int SLIDE_STATUS_ON = 2;

	/** 是否有一行的删除区展开着 */
	public static boolean deleteOpen = false;

	public interface OnSlideListener {
		void onSlide(View view, int status);
	}

	private View contentView;
	private View deleteView;
	private int deleteWidth;
	private OnSlideListener onSlideListener;

	private boolean open;
	private boolean dragging;
	private float downX;
	private float downY;
	private int startScrollX;
	private int touchSlop;

	public LeftDeleteView(Context context, int deleteLayoutId, int deleteWidthDp) {
		super(context);
		deleteWidth = Math.round(deleteWidthDp * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		deleteView = LayoutInflater.from(context).inflate(deleteLayoutId, this, false);
		addView(deleteView);
	}

	public void setContentView(View view) {
		if (contentView != null) {
			removeView(contentView);
		}
		contentView = view;
		addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		this.onSlideListener = onSlideListener;
	}

	/** 收起删除区 */
	public void shrink() {
		scrollTo(0, 0);
		if (open) {
			open = false;
			deleteOpen = false;
		}
	}

	private void expand() {
		scrollTo(deleteWidth, 0);
		open = true;
		deleteOpen = true;
		notifySlide(SLIDE_STATUS_ON);
	}

	private void notifySlide(int status) {
		if (onSlideListener != null) {
			onSlideListener.onSlide(this, status);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		if (contentView != null) {
			contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					getChildMeasureSpec(heightMeasureSpec, 0, contentView.getLayoutParams().height));
			height = contentView.getMeasuredHeight();
		}
		deleteView.measure(MeasureSpec.makeMeasureSpec(deleteWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		if (contentView != null) {
			contentView.layout(0, 0, width, height);
		}
		// The delete area sits just right of the row and comes into view as the row scrolls.
		deleteView.layout(width, 0, width + deleteWidth, height);
	}

	/** A sideways move past the touch slop starts a drag, which the list may not take over. */
	private void checkDragStart(MotionEvent event) {
		float dx = event.getX() - downX;
		if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
			dragging = true;
			downX = event.getX();
			ViewParent parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			notifySlide(SLIDE_STATUS_START_SCROLL);
		}
	}

	/** What both touch paths do: a down starts a gesture, a move may start a drag. */
	private void track(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			startScrollX = getScrollX();
			dragging = false;
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
			checkDragStart(event);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		track(event);
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		track(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				int x = startScrollX + (int) (downX - event.getX());
				scrollTo(Math.max(0, Math.min(deleteWidth, x)), 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				// Past half the delete width the row opens, otherwise it closes.
				if (getScrollX() > deleteWidth / 2) {
					expand();
				} else {
					shrink();
					notifySlide(SLIDE_STATUS_OFF);
				}
			} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
				if (deleteOpen) {
					// The listener closes any other open row.
					shrink();
					notifySlide(SLIDE_STATUS_OFF);
				} else {
					performRowClick();
				}
			}
			break;
		}
		return true;
	}

	private void performRowClick() {
		ViewParent parent = getParent();
		if (parent instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) parent;
			int position = list.getPositionForView(this);
			if (position != AdapterView.INVALID_POSITION) {
				list.performItemClick(this, position, list.getItemIdAtPosition(position));
			}
		}
	}
}
