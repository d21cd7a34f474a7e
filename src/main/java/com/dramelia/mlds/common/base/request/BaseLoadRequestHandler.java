/*
 * Wraps one request at a time in a loading dialog. Each send call checks connectivity, then hands
 * the URL, the parameters and the shared handler to RequestTask. The handler's message codes then
 * drive the dialog, the toasts and the success callback on the thread that built this object. The
 * result map given to a send call is kept in a field and passed back unchanged to onSuccess, along
 * with the response text.
 */
package com.dramelia.mlds.common.base.request;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.RequestParams;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.bean.BaseJson;
import com.dramelia.mlds.common.base.view.dialog.BaseLoadDialog;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.http.RequestTask;

import java.util.Map;

/**
 * 基础请求
 */
public class BaseLoadRequestHandler {
	
	/**
	 * Echo map returned to onSuccess. Only the three-argument overloads assign it, so the
	 * two-argument send leaves any earlier map in place.
	 */
	private Map<String, Object> resultParams;
	/**
	 * When true, codes 3, 5 and 6 leave the dialog up, and the caller must close it through
	 * getLoadDialog(). Codes 4, 7 and 8 close it either way.
	 */
	private boolean connShowDialog = false;
	private LoadRequesHandlerCallBack callBack;
	private BaseLoadDialog loadDialog;
	private Activity context;
	
	/**
	 * 构造器
	 * @param context
	 * @param callBack
	 */
	public BaseLoadRequestHandler(Activity context, LoadRequesHandlerCallBack callBack) {
		super();
		this.context = context;
		this.callBack = callBack;
		if (loadDialog == null) {
			// The dialog is bound to the given activity once, here, and reused for every request.
			loadDialog = new BaseLoadDialog();
			loadDialog.createLoadDialog(context);
		}
	}

	/** 异步请求handler **/
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			// Built with the no-argument constructor, this handler runs on the looper of the
			// thread that constructed the object. Any code not listed below is ignored.
			switch (msg.what) {
			case 1:// 开始请求
				loadDialog.loadDialogShow();
				break;
			case 3:// 成功
				if (!connShowDialog) {
					loadDialog.loadDialogDismiss();
				}
				// msg.obj is cast to String, so the success message must carry the response text.
				callBack.onSuccess(resultParams, (String)msg.obj);
				break;
			case 4:// 异常
				loadDialog.loadDialogDismiss();
				ToastUtils.show(context, ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 5:// 警示1
			case 6:// 警示2
				if(!connShowDialog){
					loadDialog.loadDialogDismiss();
				}
				break;
			case 7:// 显示返回的提示信息
				// Here msg.obj must be a BaseJson, and its message is shown as a toast.
				ToastUtils.show(context, ((BaseJson)msg.obj).getMsg());
				loadDialog.loadDialogDismiss();
				break;
			case 8:// 请求超时
				ToastUtils.show(context, ResourceUtils.getString(R.string.request_timeout_error));
				loadDialog.loadDialogDismiss();
				break;
			}
		}
	};
	
	/**
	 * 发送json请求
	 * @param url
	 * @param params
	 */
	public void sendRequest(String url, Map<String, Object> params) {
		// When offline, nothing is sent and no message arrives, so the dialog is never shown.
		if(!PhoneUtils.isNetworkOk(context)){
			ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
		}else{
			RequestTask.task(url, params, handler);
		}
	}
	
	/**
	 * 发送json，传递回传参数
	 * @param url
	 * @param params
	 * @param result
	 */
	public void sendRequest(String url, Map<String, Object> params, Map<String, Object> result) {
		if(!PhoneUtils.isNetworkOk(context)){
			ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
		}else{
			this.resultParams = result;
			RequestTask.task(url, params, handler);
		}
	}
	
	/**
	 * 发送json，带文件的请求，传递回传参数
	 * @param url
	 * @param params
	 * @param result
	 */
	public void sendRequest(String url, RequestParams params, Map<String, Object> result) {
		if(!PhoneUtils.isNetworkOk(context)){
			ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
		}else{
			this.resultParams = result;
			RequestTask.httpParams(url, params, handler);
		}
	}

	public void setConnShowDialog(boolean connShowDialog) {
		this.connShowDialog = connShowDialog;
	}

	public boolean isConnShowDialog() {
		return connShowDialog;
	}
	
	public BaseLoadDialog getLoadDialog() {
		return loadDialog;
	}
}
