/*
 * Draws adapter items as a vertical wheel driven by one pixel offset, where item n sits at n times
 * itemHeight. Drags change the offset directly, and flings hand it to a Scroller that
 * computeScroll follows. When the movement stops, snap animates to the nearest item and reports
 * it. In loop mode the offset is unbounded and indexes wrap; otherwise the offset is clamped
 * between the first and last item.
 */
package com.dramelia.mlds.common.myview.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.dramelia.mlds.common.myview.pickerview.adapter.WheelAdapter;
import com.dramelia.mlds.common.myview.pickerview.listener.OnItemSelectedListener;
import com.dramelia.mlds.common.myview.pickerview.model.IPickerViewData;

/**
 * 滚轮：上下拖动或快速滑动选择一项，停下时对齐到最近的一项并回调 OnItemSelectedListener
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 7;// 可见行数
	private static final int MODE_NONE = 0;
	private static final int MODE_FLING = 1;
	private static final int MODE_SNAP = 2;

	private WheelAdapter adapter;
	private OnItemSelectedListener onItemSelectedListener;
	private String label = "";// 附加在每项后的单位，如“年”
	private boolean isLoop = true;// 是否循环

	private float itemHeight;
	private float offset;// 滚动距离，offset / itemHeight 即当前项
	/**
	 * Tells computeScroll whether the Scroller is running a fling or a snap; MODE_NONE means there
	 * is nothing to follow.
	 */
	private int mode = MODE_NONE;

	private Paint paintOuter;
	private Paint paintCenter;
	private Paint paintDivider;
	private GestureDetector gestureDetector;
	private Scroller scroller;

	public WheelView(Context context) {
		super(context);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17,
				context.getResources().getDisplayMetrics());
		// Row height is 2.2 times the 17 sp text size, so rows scale with the font setting.
		itemHeight = textSize * 2.2f;
		paintOuter = createPaint(0xFFA8A8A8, textSize);
		paintCenter = createPaint(0xFF2A2A2A, textSize);
		paintDivider = new Paint();
		paintDivider.setColor(0xFFD5D5D5);
		paintDivider.setStrokeWidth(Math.max(1, textSize / 16));
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is positive when the finger moves up, so adding it moves toward later
				// items.
				offset = clamp(offset + distanceY);
				invalidate();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// In loop mode the limits span half the int range, so the fling is effectively
				// unbounded; otherwise it stops at the first or last item.
				int min = isLoop ? Integer.MIN_VALUE / 2 : 0;
				int max = isLoop ? Integer.MAX_VALUE / 2 : (int) maxOffset();
				scroller.fling(0, (int) offset, 0, (int) -velocityY, 0, 0, min, max);
				mode = MODE_FLING;
				invalidate();
				return true;
			}
		});
	}

	private static Paint createPaint(int color, float textSize) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		return paint;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Re-clamping keeps the offset inside a smaller new adapter's range.
		offset = clamp(offset);
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
		this.onItemSelectedListener = onItemSelectedListener;
	}

	public void setLabel(String label) {
		this.label = label == null ? "" : label;
	}

	public void setCyclic(boolean cyclic) {
		isLoop = cyclic;
		offset = clamp(offset);
		invalidate();
	}

	public void setCurrentItem(int currentItem) {
		scroller.forceFinished(true);
		mode = MODE_NONE;
		// Jumps without animation, stops any fling or snap, and reports nothing.
		offset = clamp(currentItem * itemHeight);
		invalidate();
	}

	/**
	 * 当前选中项的下标
	 */
	public int getCurrentItem() {
		// Example: with itemHeight 40, offset 100 rounds to 3; in loop mode with 12 items, offset
		// -40 gives -1, which wraps to 11.
		return normalize(Math.round(offset / itemHeight));
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private float maxOffset() {
		// An empty adapter gives 0, so without loop the offset stays at 0.
		return Math.max(count() - 1, 0) * itemHeight;
	}

	private float clamp(float value) {
		if (isLoop) {
			return value;
		}
		return Math.max(0, Math.min(value, maxOffset()));
	}

	private int normalize(int index) {
		int count = count();
		if (count == 0) {
			return 0;
		}
		if (isLoop) {
			// Adding count before the second modulo turns a negative remainder into a valid index.
			return ((index % count) + count) % count;
		}
		return Math.max(0, Math.min(index, count - 1));
	}

	/**
	 * 对齐到最近的一项
	 */
	private void snap() {
		// Example: itemHeight 40 and offset 95 round to item 2, so the target is 80. The 15 px gap
		// starts a 250 ms scroll, and when that ends computeScroll calls snap again, which lands
		// and reports.
		float target = clamp(Math.round(offset / itemHeight) * itemHeight);
		// This is the only place the selection is reported.
		if (Math.abs(target - offset) < 1) {
			offset = target;
			mode = MODE_NONE;
			invalidate();
			if (onItemSelectedListener != null) {
				onItemSelectedListener.onItemSelected(getCurrentItem());
			}
		} else {
			scroller.startScroll(0, (int) offset, 0, Math.round(target - (int) offset), 250);
			mode = MODE_SNAP;
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		if (mode == MODE_NONE) {
			return;
		}
		// When the Scroller finishes, snap either settles or starts a further snap.
		if (scroller.computeScrollOffset()) {
			offset = clamp(scroller.getCurrY());
			invalidate();
		} else {
			snap();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A new touch stops any animation and keeps the parent from taking the drag.
			scroller.forceFinished(true);
			mode = MODE_NONE;
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		// The detector runs first, so onFling has already set the mode; a fling ends through
		// computeScroll instead.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mode != MODE_FLING) {
			snap();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height fits seven rows; the width comes from the parent's spec and the suggested
		// minimum.
		int height = (int) (itemHeight * VISIBLE_ITEMS);
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = count();
		float centerY = getHeight() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paintDivider);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paintDivider);
		if (count == 0) {
			return;
		}
		// base is the item at or above the centre, and frac is how far the wheel has scrolled past
		// it; four rows on each side cover the partly visible edge rows.
		int base = (int) Math.floor(offset / itemHeight);
		float frac = offset - base * itemHeight;
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = base + i;
			if (isLoop) {
				index = normalize(index);
			} else if (index < 0 || index >= count) {
				continue;
			}
			float y = centerY + i * itemHeight - frac;
			// Only the row within half a row of the centre uses the centre paint.
			Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? paintCenter : paintOuter;
			// Moves the baseline so the text is vertically centred on y.
			float baseline = y - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(getContentText(adapter.getItem(index)) + label, getWidth() / 2f, baseline, paint);
		}
	}

	/**
	 * 项的显示文字
	 */
	private String getContentText(Object item) {
		if (item == null) {
			return "";
		} else if (item instanceof IPickerViewData) {
			// IPickerViewData items supply their own text, other items use toString, and null
			// shows as empty.
			return ((IPickerViewData) item).getPickerViewText();
		}
		return item.toString();
	}
}
