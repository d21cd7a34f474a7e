/*
 * A vertical pair of a text view and a toggle label: text longer than four lines shows its first
 * four with "全文", and once expanded shows in full with "收起". setDesc resets to collapsed and
 * onClick flips the state; both set relayout and request a layout. onMeasure does the real work
 * only while relayout is set: it measures the text with no line limit to count its lines, then
 * applies the limit and toggle label and measures again.
 */
package com.dramelia.mlds.common.myview.textview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可折叠的文字：超过MAX_LINES行时先折叠显示，下面的“全文/收起”切换展开。
 * 每次setDesc都回到折叠状态，列表中复用行时重新判断。
 */
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {

	/** 折叠时显示的行数 */
	private static final int MAX_LINES = 4;

	private TextView descView;
	private TextView opView;
	/**
	 * Starts collapsed, and every setDesc puts it back to collapsed.
	 */
	private boolean collapsed = true;
	/** 文字或状态改变后，下次测量时重新判断是否需要折叠 */
	private boolean relayout;

	public CollapsibleTextView(Context context) {
		this(context, null);
	}

	public CollapsibleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		descView = new TextView(context);
		descView.setTextColor(Color.parseColor("#333333"));
		descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		addView(descView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		opView = new TextView(context);
		opView.setTextColor(Color.parseColor("#3F7FBF"));
		opView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		opView.setVisibility(GONE);
		opView.setOnClickListener(this);
		addView(opView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 设置文字，回到折叠状态
	 */
	public void setDesc(CharSequence desc, TextView.BufferType bufferType) {
		descView.setText(desc, bufferType);
		collapsed = true;
		relayout = true;
		requestLayout();
	}

	@Override
	public void onClick(View v) {
		collapsed = !collapsed;
		relayout = true;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Skips the check unless text or state changed, so ordinary measures keep the last line
		// limit and toggle.
		if (!relayout || getVisibility() == GONE) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		relayout = false;
		// 先不限行数测量，得到全文的行数
		opView.setVisibility(GONE);
		descView.setMaxLines(Integer.MAX_VALUE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Short text keeps no line limit and a gone toggle, and the first measure stands.
		if (descView.getLineCount() <= MAX_LINES) {
			return;
		}
		if (collapsed) {
			descView.setMaxLines(MAX_LINES);
		}
		opView.setText(collapsed ? "全文" : "收起");
		opView.setVisibility(VISIBLE);
		// Measured again because the line limit and the toggle's visibility both change the
		// height.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
