/*
 * A TextWatcher that forwards the field's full text to the page through ResponseActivity after
 * every edit; the other two callbacks do nothing.
 */
package com.dramelia.mlds.common.myview.textview;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搜索框输入监听：每次输入变化后把当前内容交给页面处理
 */
public class SearchTextSwitcher implements TextWatcher {

	private ResponseActivity response;

	public SearchTextSwitcher(ResponseActivity response) {
		this.response = response;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// With a null page, edits are simply dropped.
		if (response != null) {
			// Sends the whole current text, not the changed range.
			response.responseInput(s.toString());
		}
	}

	/**
	 * 页面对输入内容的响应
	 */
	public interface ResponseActivity {
		void responseInput(String inputStr);
	}
}
