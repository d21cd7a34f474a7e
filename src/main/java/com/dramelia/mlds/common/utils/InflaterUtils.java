/*
 * Inflates a layout resource with no parent, so the returned view is detached and the layout_
 * attributes of its root are ignored.
 */
package com.dramelia.mlds.common.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 布局加载工具类（不挂载到父布局）
 */
public class InflaterUtils {

	public static View inflater(Context context, int layoutId) {
		return inflater(LayoutInflater.from(context), layoutId);
	}

	public static View inflater(LayoutInflater inflater, int layoutId) {
		return inflater.inflate(layoutId, null);
	}
}
