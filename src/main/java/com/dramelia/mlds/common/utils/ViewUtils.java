/*
 * Casts a found view to TextView without a check, and sets text while skipping a null view.
 */
package com.dramelia.mlds.common.utils;

import android.view.View;
import android.widget.TextView;

public class ViewUtils {

	public static TextView getTextView(View parent, int id) {
		return (TextView) parent.findViewById(id);
	}

	/** 设置文字，null显示为空 */
	public static void setText(TextView textView, String text) {
		if (textView != null) {
			textView.setText(text == null ? "" : text);
		}
	}
}
