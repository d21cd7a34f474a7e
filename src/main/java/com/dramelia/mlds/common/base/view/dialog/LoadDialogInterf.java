package com.dramelia.mlds.common.base.view.dialog;

import android.app.Activity;

import com.dramelia.mlds.common.myview.dialog.MyDialog;

/**
 * 加载等待框的接口
 */
public interface LoadDialogInterf {
	/**
	 * 启动加载框
	 */
	public abstract void loadDialogShow();
	
	/**
	 * 销毁加载
	 */
	public abstract void loadDialogDismiss();
	
	/**
	 * 加载框的文字提示
	 * @param hintString
	 */
	public abstract void loadHint(String hintString);
	
	/**
	 * 创建加载框
	 * @param context
	 * @return
	 */
	public abstract MyDialog createLoadDialog(Activity context);
}
