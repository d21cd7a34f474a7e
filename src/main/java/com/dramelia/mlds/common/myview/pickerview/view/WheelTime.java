/*
 * Builds a horizontal row of five numeric wheels (year, month, day, hour, minute) and turns their
 * selected indexes back into a time string. Each wheel stores only an index: year is startYear
 * plus the index, month and day are the index plus one, and hour and minute are the index itself.
 * setPicker installs all the adapters and initial positions, so getTime relies on it having run.
 * The year and month wheels share one listener that rebuilds the day adapter, keeping the day
 * range equal to the chosen month's length. setStartYear and setEndYear take effect at the next
 * setPicker.
 */
package com.dramelia.mlds.common.myview.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dramelia.mlds.common.myview.pickerview.adapter.NumericWheelAdapter;
import com.dramelia.mlds.common.myview.pickerview.lib.WheelView;
import com.dramelia.mlds.common.myview.pickerview.listener.OnItemSelectedListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * 年、月、日、时、分五个滚轮
 */
public class WheelTime {
	public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	private LinearLayout view;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private WheelView wv_hours;
	private WheelView wv_mins;

	private int startYear = 1990;
	private int endYear = 2100;

	public WheelTime(Context context) {
		view = new LinearLayout(context);
		view.setOrientation(LinearLayout.HORIZONTAL);
		// The year wheel gets weight 1.4 against 1 for each other wheel, so of 5.4 total weight it
		// takes about 26% of the row to fit four digits.
		wv_year = addWheel(context, "年", 1.4f);
		wv_month = addWheel(context, "月", 1);
		wv_day = addWheel(context, "日", 1);
		wv_hours = addWheel(context, "时", 1);
		wv_mins = addWheel(context, "分", 1);
		// 年、月变化时，日的范围随之变化
		OnItemSelectedListener dayRange = new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				setDayAdapter();
			}
		};
		wv_year.setOnItemSelectedListener(dayRange);
		wv_month.setOnItemSelectedListener(dayRange);
	}

	private WheelView addWheel(Context context, String label, float weight) {
		WheelView wheelView = new WheelView(context);
		wheelView.setLabel(label);
		// Zero width plus a weight makes the row split its width between the wheels by weight.
		view.addView(wheelView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight));
		return wheelView;
	}

	public View getView() {
		return view;
	}

	/**
	 * @param month 0-11，与 Calendar.MONTH 相同
	 */
	public void setPicker(int year, int month, int day, int h, int m) {
		wv_year.setAdapter(new NumericWheelAdapter(startYear, endYear));
		// Clamps the year into the wheel: with startYear 1990 and endYear 2100, 1985 gives max(0,
		// -5) = index 0 and 2200 gives 2100 - 1990 = 110, the last of 111 items.
		wv_year.setCurrentItem(Math.max(0, Math.min(year, endYear) - startYear));
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		// The 0-11 month is used directly as the index into the 1-12 adapter.
		wv_month.setCurrentItem(month);
		// Built after year and month are positioned so the day list has that month's length before
		// the day is chosen.
		setDayAdapter();
		// Expects a 1-based day of at least 1; it is clamped to the month length before becoming
		// an index, so day 31 in a 30-day month lands on index 29.
		wv_day.setCurrentItem(Math.min(day, wv_day.getAdapter().getItemsCount()) - 1);
		wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
		wv_hours.setCurrentItem(h);
		wv_mins.setAdapter(new NumericWheelAdapter(0, 59));
		wv_mins.setCurrentItem(m);
	}

	/**
	 * 按当前年月设置日的范围，当前日超出时取该月最后一天
	 */
	private void setDayAdapter() {
		// Rebuilds the real year and 1-based month from wheel indexes, since the wheels hold no
		// values of their own.
		int year = startYear + wv_year.getCurrentItem();
		int month = wv_month.getCurrentItem() + 1;
		int maxDay;
		if (month == 2) {
			// Gregorian rule: divisible by 4 but not by 100, or divisible by 400; 2000 gets 29
			// days, 1900 gets 28.
			maxDay = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0 ? 29 : 28;
		} else if (month == 4 || month == 6 || month == 9 || month == 11) {
			maxDay = 30;
		} else {
			maxDay = 31;
		}
		// Before the first adapter exists the day starts at index 0; afterwards the current day
		// index is kept across month changes.
		int day = wv_day.getAdapter() == null ? 0 : wv_day.getCurrentItem();
		wv_day.setAdapter(new NumericWheelAdapter(1, maxDay));
		// Keeps the chosen day where it exists, else the last day: index 30 (day 31) moving to a
		// 28-day February becomes min(30, 27) = 27, day 28.
		wv_day.setCurrentItem(Math.min(day, maxDay - 1));
	}

	public void setCyclic(boolean cyclic) {
		wv_year.setCyclic(cyclic);
		wv_month.setCyclic(cyclic);
		wv_day.setCyclic(cyclic);
		wv_hours.setCyclic(cyclic);
		wv_mins.setCyclic(cyclic);
	}

	/**
	 * 选中的时间，格式同 dateFormat
	 */
	public String getTime() {
		// Fields are not zero-padded, so single-digit months, days, hours and minutes come out as
		// one digit.
		return (startYear + wv_year.getCurrentItem()) + "-" + (wv_month.getCurrentItem() + 1) + "-"
				+ (wv_day.getCurrentItem() + 1) + " " + wv_hours.getCurrentItem() + ":"
				+ wv_mins.getCurrentItem();
	}

	public void setStartYear(int startYear) {
		this.startYear = startYear;
	}

	public void setEndYear(int endYear) {
		this.endYear = endYear;
	}
}
