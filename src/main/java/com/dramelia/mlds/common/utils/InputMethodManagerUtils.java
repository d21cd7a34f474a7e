/*
 * Hides the soft keyboard through ActivityUtils and toggles it through the system
 * InputMethodManager.
 */
package com.dramelia.mlds.common.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具类
 */
public class InputMethodManagerUtils {

	/** 隐藏软键盘 */
	public static void hideSoftInput(Context context, View v) {
		ActivityUtils.hideSoftInputFromWindow(context, v);
	}

	/** 软键盘显示时隐藏，隐藏时显示 */
	public static void toggleSoftInput(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 shows the keyboard without forcing it; HIDE_NOT_ALWAYS hides it unless it was
		// shown with SHOW_FORCED.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
