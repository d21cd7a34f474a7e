/*
 * Untitled progress dialog whose content is set in the constructor, so the message view exists
 * before show. Touching outside it does not close it. When the user cancels it, the registered
 * DialogDismissImpl is told.
 */
package com.dramelia.mlds.common.myview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;

/**
 * 进度等待框：转圈加一行提示文字。用户取消时回调DialogDismissImpl.dismissControll
 */
public class MyDialog extends Dialog {

	private TextView messageText;
	private DialogDismissImpl dismissImpl;

	public MyDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 构造时就设置布局，调用处在show之前会findViewById(R.id.message)
		setContentView(R.layout.common_dialog_load);
		messageText = (TextView) findViewById(R.id.message);
		setCanceledOnTouchOutside(false);
		// This runs only when the dialog is cancelled, not on a plain dismiss() from code, so
		// closing it after a finished request does not call dismissControll.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (dismissImpl != null) {
					dismissImpl.dismissControll();
				}
			}
		});
	}

	public void setMessageText(String text) {
		messageText.setText(text);
	}

	public void setDismissImpl(DialogDismissImpl dismissImpl) {
		this.dismissImpl = dismissImpl;
	}

	/**
	 * 等待框被用户取消时的处理
	 */
	public interface DialogDismissImpl {
		void dismissControll();
	}
}
