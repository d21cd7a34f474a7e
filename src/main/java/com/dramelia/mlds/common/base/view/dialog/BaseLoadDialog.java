package com.dramelia.mlds.common.base.view.dialog;

import android.app.Activity;

import com.dramelia.mlds.common.myview.dialog.MyDialog;
import com.dramelia.mlds.common.utils.LoadDialogUtils;

/**
 * 加载等待框的基础实现
 */
public class BaseLoadDialog implements LoadDialogInterf {
	private MyDialog dialog;
	@Override
	public MyDialog createLoadDialog(Activity context) {
		// Created once per instance, so later calls return the same dialog.
		if (dialog == null) {
			dialog = LoadDialogUtils.create(context);
		}
		return dialog;
	}
	@Override
	public void loadHint(String hint) {
		// Show, hint and dismiss all act on the dialog from createLoadDialog.
		LoadDialogUtils.hint(dialog, hint);
	}
	@Override
	public void loadDialogDismiss() {
		LoadDialogUtils.dismiss(dialog);
		
	}
	@Override
	public void loadDialogShow() {
		LoadDialogUtils.show(dialog);
	}
	public MyDialog getDialog() {
		return dialog;
	}
}
