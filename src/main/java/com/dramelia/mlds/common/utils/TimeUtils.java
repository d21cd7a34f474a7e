/*
 * parse turns server text or epoch milliseconds into a Date. Each display method formats that Date
 * or, when parsing fails, returns the input unchanged, with null shown as "". switchTime and
 * strToDate never return null.
 */
package com.dramelia.mlds.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示工具类：服务器时间为"yyyy-MM-dd HH:mm:ss"（或其前面部分），也可为毫秒数
 */
public class TimeUtils {

	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	/** 解析服务器时间，解析不了时返回null */
	private static Date parse(String time) {
		if (StringUtils.isEmpty(time)) {
			return null;
		}
		try {
			// Ten or more digits are read as epoch milliseconds, such as a 13-digit value from
			// System.currentTimeMillis.
			if (time.matches("\\d{10,}")) {
				return new Date(Long.parseLong(time));
			}
			// The pattern is cut to the input's length: a 10-character input uses yyyy-MM-dd, a
			// 16-character one uses yyyy-MM-dd HH:mm, and anything of 19 or more characters uses
			// the full pattern.
			return new SimpleDateFormat(PATTERN.substring(0, Math.min(time.length(), PATTERN.length())),
					Locale.CHINA).parse(time);
		} catch (Exception e) {
			return null;
		}
	}

	/** 按pattern显示，解析不了时原样返回 */
	private static String format(String time, String pattern) {
		Date date = parse(time);
		if (date == null) {
			return time == null ? "" : time;
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/** 显示到分钟：yyyy-MM-dd HH:mm */
	public static String getTimeHour(String time) {
		return format(time, "yyyy-MM-dd HH:mm");
	}

	/** 同getTimeHour */
	public static String getOnlyTimeHour(String time) {
		return getTimeHour(time);
	}

	/** 考试时间：yyyy-MM-dd HH:mm */
	public static String switchExamTime(String time) {
		return getTimeHour(time);
	}

	/** 列表时间：今天显示HH:mm，今年显示MM-dd HH:mm，更早显示yyyy-MM-dd */
	public static String getListTime(String time) {
		Date date = parse(time);
		if (date == null) {
			return time == null ? "" : time;
		}
		Calendar now = Calendar.getInstance();
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		String pattern = "yyyy-MM-dd";
		// The day of year is compared only after the years match; another day of this year shows
		// MM-dd HH:mm.
		if (cal.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
			pattern = cal.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) ? "HH:mm" : "MM-dd HH:mm";
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/** 相对时间：刚刚、x分钟前、x小时前、x天前，30天以上显示yyyy-MM-dd */
	public static String getXYQTimeDisplay(String time) {
		Date date = parse(time);
		if (date == null) {
			return time == null ? "" : time;
		}
		// Integer division truncates: 59 seconds gives 0 minutes and "刚刚", 150 minutes gives
		// "2小时前", and a future time gives a negative count and also "刚刚".
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		} else if (minutes < 30 * 24 * 60) {
			return minutes / (24 * 60) + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	/** 播放位置（毫秒）转为HH:mm:ss */
	public static String switchTime(String ms) {
		long seconds = 0;
		try {
			// A null or non-numeric value lands in the catch and shows 00:00:00. Example: 3725000
			// ms is 3725 s, shown as 01:02:05; hours are not wrapped at 24.
			seconds = Long.parseLong(ms.trim()) / 1000;
		} catch (Exception e) {
			// 不是数字时从头开始
		}
		return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/** 按pattern解析日期，解析不了时返回1970-01-01（不返回null） */
	public static Date strToDate(String str, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(str);
		} catch (Exception e) {
			return new Date(0);
		}
	}
}
