/*
 * Holds one MyDialog, created lazily by createLoadDialog, and guards every other call. Before the
 * dialog is created those calls do nothing. Show and dismiss act only when the dialog's showing
 * state would change, so repeated calls have no further effect.
 */
package com.dramelia.mlds.common.base.view.dialog;

import android.app.Activity;

import com.dramelia.mlds.common.myview.dialog.MyDialog;

/**
 * 加载等待框的基础实现
 */
public class BaseLoadDialog implements LoadDialogInterf {
	private MyDialog dialog;
	@Override
	public MyDialog createLoadDialog(Activity context) {
		if (dialog == null) {
			dialog = new MyDialog(context);
		}
		return dialog;
	}
	@Override
	public void loadHint(String hint) {
		if (dialog != null) dialog.setMessageText(hint);
	}
	@Override
	public void loadDialogDismiss() {
		if (dialog != null && dialog.isShowing()) dialog.dismiss();
		
	}
	@Override
	public void loadDialogShow() {
		if (dialog != null && !dialog.isShowing()) dialog.show();
	}
	public MyDialog getDialog() {
		return dialog;
	}
}
