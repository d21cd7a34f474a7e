/*
 * Adds only the XML-inflation constructor; all collapsing behaviour is inherited from
 * CollapsibleTextView.
 */
package com.dramelia.mlds.common.myview.textview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 问答详情里的可折叠文字，与CollapsibleTextView相同
 */
public class ReplyTextview extends CollapsibleTextView {

	public ReplyTextview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
