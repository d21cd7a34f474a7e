/*
 * Lets the user type a question and send it from the action bar's right button. A tap validates
 * the trimmed text (non-empty, at most 140 characters), checks the network and posts the text to
 * ask/question through RequestTask, whose replies arrive on handler. A message with what 3
 * dismisses the loading dialog and finishes the screen. Every other message goes to
 * HanderCallBackUtils.callBack with the same dialog.
 */
package com.dramelia.mlds.business.ask.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.activity.BaseActionbarActivity;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.HanderCallBackUtils;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.StringUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.http.AskRequestParams;
import com.dramelia.mlds.component.http.RequestTask;

@SuppressLint("HandlerLeak")
public class AskQuestionsActivity extends BaseActionbarActivity implements View.OnClickListener{
	private EditText   content;
	private View       baseView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// baseView is inflated before super.onCreate, so getBaseView already returns it if the
		// base class asks during setup.
		baseView = InflaterUtils.inflater(this, R.layout.ask_questions);
		super.onCreate(savedInstanceState);
		setContentView(baseView);
		initView();
	}
	
	private void initView() {
		content = (EditText) this.findViewById(R.id.question_content);
		super.setRightBtn(0);
		super.setRightBtnTxt(ResourceUtils.getString(R.string.ask_send_btn_txt));
		super.getRightBtn().setOnClickListener(this);
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_btn:
			if(verification()){
				sendQuestion();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 验证
	 * @return
	 */
	private boolean verification() {
		boolean isOk = false;
		// The text is trimmed before both checks, so blank input is empty and surrounding spaces
		// do not count toward the 140-character limit.
		if(StringUtils.isEmpty(content.getText().toString().trim())){
			ToastUtils.show(this, ResourceUtils.getString(R.string.empty_question));
		}else if(content.getText().toString().trim().length() > 140){
			ToastUtils.show(this, ResourceUtils.getString(R.string.ask_question_too_long));
		}else{
			isOk = true;
		}
		return isOk;
	}
	
	/**
	 * 发送问题
	 */
	private void sendQuestion() {
		if(!PhoneUtils.isNetworkOk(this)){
			ToastUtils.show(this, ResourceUtils.getString(R.string.prompt_network));
		}else{
			// The trimmed text goes through changeYinHao before being built into request
			// parameters. The reply is delivered to handler.
			RequestTask.task(RequestTask.getUrl("ask/question"), AskRequestParams.raiseQuestions(StringUtils.changeYinHao(content.getText().toString().trim())),handler);
		}
	}

	@Override
	public View getBaseView() {
		return baseView ;
	}

	@Override
	public String actionBarTitle() {
		return ResourceUtils.getString(R.string.activity_actionbar_ask_my_questions);
	}
	
	/**
	 * Created as the activity is built, on the main thread, so handleMessage runs there and may
	 * dismiss the dialog and finish the activity.
	 */
	Handler  handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			// Code 3 ends the flow here. Returning early keeps the message from also reaching the
			// generic callback.
			if(msg.what == 3){
				HanderCallBackUtils.dismiss(loadDialog);
				ActivityUtils.finishActivity(AskQuestionsActivity.this);
				return;
			}
			HanderCallBackUtils.callBack(AskQuestionsActivity.this, loadDialog, msg);
		};
	};
}
