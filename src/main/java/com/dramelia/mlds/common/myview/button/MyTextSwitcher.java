/*
 * Shows the clear button only while the watched text is non-empty. The constructor does not attach
 * the watcher, so it must be added with addTextChangedListener to follow edits.
 */
package com.dramelia.mlds.common.myview.button;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * 输入框的清除按钮开关：输入框有内容时显示清除按钮，没有内容时隐藏
 */
public class MyTextSwitcher implements TextWatcher {

	private ImageView delBtn;

	public MyTextSwitcher(ImageView delBtn, EditText editText) {
		this.delBtn = delBtn;
		// Sets the starting visibility, because the watcher only reacts to later changes.
		switchDel(editText.getText());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		switchDel(s);
	}

	private void switchDel(CharSequence s) {
		// INVISIBLE rather than GONE keeps the button's space, so the field does not shift.
		delBtn.setVisibility(s != null && s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}
}
