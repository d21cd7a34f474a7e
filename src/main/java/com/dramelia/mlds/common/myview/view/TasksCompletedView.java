/*
 * Draws a circular progress: a grey full circle, a blue arc from the top clockwise covering the
 * progress percentage, and the centred percent text. setProgress stores the value and calls
 * postInvalidate, so it can be called from a worker thread, and onDraw clamps the value to 0-100
 * when painting.
 */
package com.dramelia.mlds.common.myview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条：中间显示百分比，外环显示已完成部分
 * setProgress 可在非UI线程调用
 */
public class TasksCompletedView extends View {

	private static final int TOTAL_PROGRESS = 100;
	private Paint circlePaint;
	private Paint ringPaint;
	private Paint textPaint;
	private RectF ringRect = new RectF();
	/**
	 * Volatile so a value written by a worker thread is seen by the UI thread when it draws.
	 */
	private volatile int progress;

	public TasksCompletedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setColor(Color.parseColor("#E0E0E0"));
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(6 * density);
		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPaint.setColor(Color.parseColor("#3F7FBF"));
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(6 * density);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.parseColor("#333333"));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(18 * density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = ringPaint.getStrokeWidth();
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Subtracting the full stroke width keeps the centred stroke inside the view; a 200 x 100
		// view at density 2 has stroke 12 and radius 50 - 12 = 38.
		float radius = Math.min(cx, cy) - stroke;
		// Too small a view for any ring draws nothing.
		if (radius <= 0) {
			return;
		}
		canvas.drawCircle(cx, cy, radius, circlePaint);
		ringRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
		int current = Math.max(0, Math.min(progress, TOTAL_PROGRESS));
		// Starts at -90 degrees, the top; 25% sweeps 360 * 25 / 100 = 90 degrees clockwise.
		canvas.drawArc(ringRect, -90, 360f * current / TOTAL_PROGRESS, false, ringPaint);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// ascent is negative, so subtracting half of ascent + descent moves the baseline down to
		// centre the text vertically.
		canvas.drawText(current + "%", cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
	}

	/**
	 * 设置进度（0-100）
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		// postInvalidate can be called off the UI thread, unlike invalidate.
		postInvalidate();
	}
}
