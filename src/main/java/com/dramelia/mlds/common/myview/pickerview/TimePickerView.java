/*
 * Date and time picker built in code on BasePickerView. A bar with cancel and confirm and a
 * WheelTime view are added to the inherited content container. The wheels start at the current
 * time; setRange and setTime move them, and confirm parses the wheels' text back into a Date for
 * the listener.
 */
package com.dramelia.mlds.common.myview.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramelia.mlds.common.myview.pickerview.view.BasePickerView;
import com.dramelia.mlds.common.myview.pickerview.view.WheelTime;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器
 */
public class TimePickerView extends BasePickerView implements View.OnClickListener {
	public enum Type {
		ALL// 年月日时分
	}

	WheelTime wheelTime;
	private View btnSubmit, btnCancel;
	private OnTimeSelectListener timeSelectListener;

	public TimePickerView(Context context, Type type) {
		super(context);
		// 顶部：取消、确定
		LinearLayout topBar = new LinearLayout(context);
		topBar.setBackgroundColor(0xFFF5F5F5);
		// Both buttons use this view as their click listener; onClick tells them apart by
		// identity.
		btnCancel = addButton(topBar, "取消", Gravity.LEFT | Gravity.CENTER_VERTICAL);
		btnSubmit = addButton(topBar, "确定", Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		contentContainer.addView(topBar);
		// 时间转轮
		wheelTime = new WheelTime(context);
		contentContainer.addView(wheelTime.getView());
		setTime(null);
	}

	private View addButton(LinearLayout topBar, String text, int gravity) {
		TextView button = new TextView(context);
		button.setText(text);
		button.setTextColor(Color.parseColor("#057DFF"));
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		button.setGravity(gravity);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		button.setPadding(padding, padding, padding, padding);
		button.setOnClickListener(this);
		// Zero width with weight 1 splits the bar evenly between the two buttons.
		topBar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	/**
	 * 设置可以选择的时间范围，保留当前选中的时间
	 */
	public void setRange(int startYear, int endYear) {
		// The selection is read before the years change and reapplied afterwards; if parsing
		// fails, setTime(null) uses the current time.
		Date date = getSelectedTime();
		wheelTime.setStartYear(startYear);
		wheelTime.setEndYear(endYear);
		setTime(date);
	}

	/**
	 * 设置选中时间，null 为当前时间
	 */
	public void setTime(Date date) {
		Calendar calendar = Calendar.getInstance();
		if (date != null) {
			calendar.setTime(date);
		}
		// Calendar months count from 0 and are passed to setPicker unchanged.
		wheelTime.setPicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE));
	}

	/**
	 * 设置是否循环滚动
	 */
	public void setCyclic(boolean cyclic) {
		wheelTime.setCyclic(cyclic);
	}

	private Date getSelectedTime() {
		try {
			// The wheels' text must match WheelTime's shared format; a parse failure gives null.
			return WheelTime.dateFormat.parse(wheelTime.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		// Only confirm calls the listener, and only with a parsed date; every click, cancel
		// included, closes the picker.
		if (v == btnSubmit && timeSelectListener != null) {
			Date date = getSelectedTime();
			if (date != null) {
				timeSelectListener.onTimeSelect(date);
			}
		}
		dismiss();
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
		this.timeSelectListener = timeSelectListener;
	}
}
