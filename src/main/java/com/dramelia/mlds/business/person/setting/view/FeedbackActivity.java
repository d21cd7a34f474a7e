/*
 * Collects a feedback text and a satisfaction rating and posts them to sys/feedback. Each of the
 * three rating buttons highlights itself, greys the other two and sets fidelity to "1", "2" or
 * "3"; if none is tapped, fidelity stays "1". Sending checks the network, rejects empty text,
 * shows the progress dialog and hands the request to RequestTask. The reply reaches mHandler,
 * which closes the dialog and toasts the outcome.
 */
package com.dramelia.mlds.business.person.setting.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.activity.BaseActivity;
import com.dramelia.mlds.common.base.bean.BaseJson;
import com.dramelia.mlds.common.myview.dialog.MyDialog;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.StringUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.http.RequestParams;
import com.dramelia.mlds.component.http.RequestTask;

import java.util.Map;

/**
 * 意见反馈
 */
@SuppressLint("HandlerLeak")
public class FeedbackActivity extends BaseActivity implements OnClickListener {

	private ImageView feedback_back_btn; // 返回键
	private EditText diary_content; // 内容
	private Button feedback_send; // 发送按钮
	private Button good_btn; // 满意
	private Button ordinary_btn; // 一般
	private Button poor_btn; // 不满意
	/**
	 * Rating code sent with the feedback; only the three rating buttons change it.
	 */
	private String fidelity = "1"; // 满意度
	private Context context;
	private MyDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_feedback_page);
		context = this;
		initView();
	}

	private void initView() {
		dialog = new MyDialog(this);
		// The dialog's message is set once here, because this screen shows the dialog only while
		// sending.
		TextView dialogMsg = (TextView) dialog.findViewById(R.id.message);
		dialogMsg.setText(ResourceUtils
				.getString(R.string.sending));
		feedback_back_btn = (ImageView) findViewById(R.id.feedback_back_btn);
		diary_content = (EditText) findViewById(R.id.diary_content);
		feedback_send = (Button) findViewById(R.id.feedback_send);
		good_btn = (Button) findViewById(R.id.good_btn);
		ordinary_btn = (Button) findViewById(R.id.ordinary_btn);
		poor_btn = (Button) findViewById(R.id.poor_btn);
		feedback_send.setOnClickListener(this);
		feedback_back_btn.setOnClickListener(this);
		good_btn.setOnClickListener(this);
		ordinary_btn.setOnClickListener(this);
		poor_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.feedback_back_btn:
			ActivityUtils.finishActivity(context);
			break;
		case R.id.feedback_send: // 发送
			if (!PhoneUtils.isNetworkOk(this)) {
				ToastUtils.show(FeedbackActivity.this,
						ResourceUtils.getString(R.string.common_network_wrong));
				return;
			}
			// The typed text passes through StringUtils.changeYinHao before the empty check, so
			// the check applies to the converted string.
			String content = StringUtils.changeYinHao(diary_content.getText()
					.toString());
			// Both tests reject the same case, an empty string.
			if (content.equals("") || content.length() <= 0) {
				ToastUtils
						.show(FeedbackActivity.this,
								ResourceUtils.getString(R.string.feedback_content_cannot_be_empty));
				return;
			}
			dialog.show();
			// The body gets an "Android-" prefix, so the text "slow login" is sent as
			// "Android-slow login", together with the current rating.
			sendRequest(RequestParams.get_SYSFEEDBACK("Android-" + content,
					fidelity));
			break;
		case R.id.good_btn: // 满意
			good_btn.setBackgroundColor(getResources().getColor(
					R.color.setting_feedback_click));
			ordinary_btn.setBackgroundColor(getResources().getColor(
					R.color.setting_feedback_no_click));
			poor_btn.setBackgroundColor(getResources().getColor(
					R.color.setting_feedback_no_click));
			fidelity = "1";
			break;
		case R.id.ordinary_btn: // 一般
			good_btn.setBackgroundColor(getResources().getColor(
					R.color.setting_feedback_no_click));
			ordinary_btn.setBackgroundColor(getResources().getColor(
					R.color.setting_feedback_click));
			poor_btn.setBackgroundColor(getResources().getColor(
					R.color.setting_feedback_no_click));
			fidelity = "2";
			break;
		case R.id.poor_btn: // 不满意
			good_btn.setBackgroundColor(getResources().getColor(
					R.color.setting_feedback_no_click));
			ordinary_btn.setBackgroundColor(getResources().getColor(
					R.color.setting_feedback_no_click));
			poor_btn.setBackgroundColor(getResources().getColor(
					R.color.setting_feedback_click));
			fidelity = "3";
			break;
		}
	}

	/**
	 * 发送
	 */
	private void sendRequest(Map<String, Object> map) {
		// Repeats the network check made in onClick; when it passes, the request's outcome arrives
		// at mHandler.
		if (!PhoneUtils.isNetworkOk(context)) {
			ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
		} else {
			String url = RequestTask.getUrl("sys/feedback");
			RequestTask.task(url, map, mHandler);
		}
	}

	/**
	 * The dialog is closed for every message code before the switch. Code 3 clears the input after
	 * a success toast, 7 shows the message carried by the BaseJson in msg.obj, and 4 shows a
	 * generic request error; other codes only close the dialog.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dialog.cancel();
			switch (msg.what) {
			case 3: // 发送成功
				ToastUtils.show(FeedbackActivity.this, ResourceUtils
						.getString(R.string.sent_successfully));
				diary_content.setText("");
				break;
			case 7:// 状态错误
				ToastUtils.show(context,
						((BaseJson) msg.obj).getMsg());
				break;
			case 4:// 失败
				ToastUtils.show(context,
						ResourceUtils.getString(R.string.common_request_exception));
				break;
			}

		}
	};
}
