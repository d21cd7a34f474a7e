/*
 * Sends the exam-finish request for a WebViewExamActivity and reports the outcome back to it.
 * RequestTask reports progress as Handler messages, and finishExamHandler turns them into dialog,
 * callback and toast calls on the activity. The handler is built without an explicit Looper, so it
 * binds to the looper of the thread that creates the controller, and that thread must have one.
 */
package com.dramelia.mlds.common.base.controller;

import android.os.Handler;
import android.os.Message;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.activity.WebViewExamActivity;
import com.dramelia.mlds.common.base.bean.BaseJson;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.common.utils.LogUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.http.RequestParams;
import com.dramelia.mlds.component.http.RequestTask;

public class WebViewExamController {
	
	private WebViewExamActivity activity;
	
	public WebViewExamController(WebViewExamActivity webViewExamActivity){
		this.activity = webViewExamActivity;
	}
	
	/**
	 * 提交考试
	 * 
	 * @param exam_id
	 */
	public void requestExamIsFinish(String exam_id){
		// The params come from the exam apply/start builder, given only exam_id. finishExamHandler
		// is a field initializer, so it exists before this can be called.
		RequestTask.task(RequestTask.getUrl("exam/isfinish"), 
				RequestParams.get_Exam_Aply_Start_UnAply(exam_id), 
				finishExamHandler);
	}
	/**
	 * Code 1 shows the loading dialog, and codes 3, 4, 7 and 8 dismiss it. Code 3 carries the
	 * response string, whose "flag" key goes to finishExamSuccess. Codes 4, 7 and 8 call
	 * finishExamFail, and code 7 carries a BaseJson whose message is toasted.
	 */
	private Handler finishExamHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				activity.loadDialog.loadDialogShow();
				break;
			case 3:
				activity.loadDialog.loadDialogDismiss();
				// The raw response is logged before parsing, so it stays visible even if the flag
				// lookup goes wrong.
				LogUtils.getLogger().d("sssss: " + (String)msg.obj);
				activity.finishExamSuccess(
						JsonUtils.getKeyResult((String)msg.obj,"flag"));
				break;
			case 8:
			case 4:
				activity.loadDialog.loadDialogDismiss();
				activity.finishExamFail();
				ToastUtils.show(activity, ResourceUtils.getString(R.string.common_request_exception));
				break;
			case 7:
				activity.loadDialog.loadDialogDismiss();
				activity.finishExamFail();
				ToastUtils.show(activity, (((BaseJson)msg.obj).getMsg()));
				break;
			default:
				break;
			}
			// Returning true marks every message as handled, including codes that match no case,
			// so none fall through to the Handler's own handleMessage.
			return true;
		}
	});
}
