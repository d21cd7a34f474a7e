/*
 * Reads and writes typed values in one private SharedPreferences file. Every call looks the file
 * up again through ZXYApplication.mContext, so that field must be set before any use. Writes use
 * commit, which stores to disk before returning and reports whether it succeeded.
 */
package com.dramelia.mlds.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dramelia.mlds.business.main.ZXYApplication;

/**
 * SharedPreferences读写，使用全局的ZXYApplication.mContext
 */
public class PreferencesUtils {

	private static final String NAME = "mlds_preferences";

	private static SharedPreferences sp() {
		return ZXYApplication.mContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** 没有时返回null */
	public static String getString(String key) {
		return getString(key, null);
	}

	public static String getString(String key, String defValue) {
		// Reading a key stored with another type throws ClassCastException; for example, getInt
		// fails on a key written by putString.
		return sp().getString(key, defValue);
	}

	public static boolean putString(String key, String value) {
		return sp().edit().putString(key, value).commit();
	}

	/** 没有时返回-1 */
	public static int getInt(String key) {
		return getInt(key, -1);
	}

	public static int getInt(String key, int defValue) {
		return sp().getInt(key, defValue);
	}

	public static boolean putInt(String key, int value) {
		return sp().edit().putInt(key, value).commit();
	}

	/** 没有时返回-1 */
	public static float getFloat(String key) {
		// Unlike the other getters, the float getter has no overload that takes a caller's
		// default.
		return sp().getFloat(key, -1f);
	}

	public static boolean putFloat(String key, float value) {
		return sp().edit().putFloat(key, value).commit();
	}

	public static long getLong(String key, long defValue) {
		return sp().getLong(key, defValue);
	}

	public static boolean putLong(String key, long value) {
		return sp().edit().putLong(key, value).commit();
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return sp().getBoolean(key, defValue);
	}

	public static boolean putBoolean(String key, boolean value) {
		return sp().edit().putBoolean(key, value).commit();
	}
}
