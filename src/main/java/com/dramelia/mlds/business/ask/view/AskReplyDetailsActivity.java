/*
 * Shows one question and its answer thread as a chat-style list: the question title, the question
 * body if it is not blank, the chosen answer, then the replies passed in through the intent.
 * onCreate reads the intent extras and the last stored user, builds the list, wraps it in the
 * adapter, and then sets which controls are visible. Sending a reply and choosing a best answer
 * both go through one BaseLoadRequestHandler. Each request carries a callback tag that onSuccess
 * uses to pick its handler, and each handler reports its outcome to the calling screen through
 * setResult codes 20 and 21.
 */
package com.dramelia.mlds.business.ask.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelia.mlds.business.ask.adapter.AskReplyDetailsAdapter;
import com.dramelia.mlds.business.ask.bean.AskBean;
import com.dramelia.mlds.business.ask.bean.AskReplyBean;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.xyq.bean.FriendPersonalInfoBean;
import com.dramelia.mlds.business.xyq.view.FriendPersonalInfoActivity;
import com.dramelia.mlds.common.base.activity.BaseActionbarActivity;
import com.dramelia.mlds.common.base.activity.BaseActivity;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.common.base.request.BaseLoadRequestHandler;
import com.dramelia.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.dramelia.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.common.utils.MapParamsUtils;
import com.dramelia.mlds.common.utils.MapUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.StringUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.http.AskRequestParams;
import com.dramelia.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 问题回复列表
 * 
 */
public class AskReplyDetailsActivity extends BaseActionbarActivity implements LoadRequesHandlerCallBack {

	/********************************* 声明 Widget ***********************************/
	/** 父布局 */
	private View baseView;
	/** 问题回复 list */
	private ListView listView;
	/** 我的回复 */
	private TextView reply;
	/** 回复 */
	private EditText answer_input;
	/** 输入栏布局 */
	private RelativeLayout inputLayout;
	/** 输入框发送按钮 */
	private Button send_answer;
	/** 最佳问题logo */
	private ImageView good_ask_icon;

	/******************************* 声明 变量 ************************************/
	protected AskReplyDetailsAdapter adapter;
	/** 数据集合 */
	protected List list;
	/** 请求 SuperHandle */
	public BaseLoadRequestHandler requestHandle;
	/** 问题 */
	private AskBean askBean;
	/** 设为最佳答案 */
	private AskReplyBean askReplyBean;
	private UserBean userBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must run first, because initList, initData and actionBarTitle all read askBean,
		// askReplyBean and userBean; userBean is the last UserBean row that LitePal has stored.
		getIntentData();
		// baseView is inflated before super.onCreate, so getBaseView already returns it if the
		// base class asks for it there.
		baseView = InflaterUtils.inflater(this, R.layout.ask_activity_reply_details);
		super.onCreate(savedInstanceState);
		setContentView(baseView);
		initWidget();
		initListener();
		// initList has to come before initProperty, because the adapter is built around the list
		// that initList creates.
		initList();
		initProperty();
		initData();
	}

	private void initWidget() {
		listView = (ListView) findViewById(R.id.lv_reply);
		good_ask_icon = (ImageView) findViewById(R.id.good_ask_icon);
		send_answer = (Button) findViewById(R.id.send_answer);
		answer_input = (EditText) findViewById(R.id.answer_input);
		inputLayout = (RelativeLayout) findViewById(R.id.input_layout);

		getRightBtn().setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.ask_nav_btn_bestanswer));
	}

	private void initListener() {

		send_answer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (StringUtils.isEmpty(answer_input.getText().toString())) {
					ToastUtils.show(AskReplyDetailsActivity.this, ResourceUtils.getString(R.string.not_empty_content));
				} else {
					// With no answer of my own on the question, the text is posted as a new answer
					// to ask/respond; otherwise it goes to ask/answer/reply under that answer. Tag
					// 1 routes the response to replyCallBack.
					requestHandle
							.sendRequest(
									askBean.getMy_answer() == null ? RequestTask
											.getUrl("ask/respond") : RequestTask
											.getUrl("ask/answer/reply"), sendAnswerParams(),
									MapParamsUtils.callbackTag(1));
				}
			}
		});

		getRightBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bestAnswerDialog();
			}
		});
	}

	private void initProperty() {

		adapter = new AskReplyDetailsAdapter(this, list);
		listView.setAdapter(adapter);

		// The activity serves as both the context and the callback, so every response arrives in
		// onSuccess.
		requestHandle = new BaseLoadRequestHandler(this, this);
	}

	private void initList() {

		list = new ArrayList();

		// The order of these calls sets the display order: title, body, chosen answer, then the
		// passed-in replies.
		addTitle();
		addNewAnswer();
		addOtherAnswer();
	}

	private void initData() {

		// There are three states. When the question is resolved and this is its best answer, the
		// button and input are hidden and the best icon is shown. When the question is open and
		// the viewer asked it, only the best-answer button is shown. In every other case only the
		// input is shown.
		if (askBean.getIs_resolved().equals("1") && askReplyBean.getIs_best_answer().equals("1")) {
			setRightBtn(View.GONE);
			inputLayout.setVisibility(View.GONE);
			good_ask_icon.setVisibility(View.VISIBLE);
		} else if (askBean.getIs_resolved().equals("0") && userBean.getMy_id().equals(askBean.getUser_id())) {
			setRightBtn(View.VISIBLE);
			inputLayout.setVisibility(View.GONE);
		} else {
			setRightBtn(View.GONE);
			inputLayout.setVisibility(View.VISIBLE);
		}
	}

	private void getIntentData() {
		askBean = (AskBean) getIntent().getSerializableExtra("askBean");
		askReplyBean = (AskReplyBean) getIntent().getSerializableExtra("replyBean");
		userBean = DataSupport.findLast(UserBean.class);
	}

	@SuppressWarnings("unchecked")
	private void addTitle() {

		// The title row takes the asker's id and the question time; the body row below has an
		// empty time.
		addAskReply(askBean.getQuestion_title(), askBean.getUser_id(), askBean.getQuestion_time());

		// The body row is skipped when the content is empty after trimming.
		if (!StringUtils.isEmpty(askBean.getQuestion_content().trim())) {
			addAskReply(askBean.getQuestion_content(), askBean.getUser_id(), "");
		}

	}

	@SuppressWarnings("unchecked")
	private void addNewAnswer() {
		// No answer row is added when no reply bean was passed or its content is empty.
		if (askReplyBean != null && !StringUtils.isEmpty(askReplyBean.getAnswer_content())) {
			addAskReply(askReplyBean.getAnswer_content(), askReplyBean.getUser_id(), askReplyBean.getAnswer_time());
		}
	}

	@SuppressWarnings("unchecked")
	private void addOtherAnswer() {
		// The loop walks the whole list, including the title, body and answer rows added earlier.
		// Rows by the asker get IsComMsg "0" and the asker's photo and name. Every other row gets
		// "1" and the answerer's photo and name, or keeps its own when askReplyBean is null.
		list.addAll((List<AskReplyBean>) getIntent().getSerializableExtra("listReplyBean"));
		for (int i = 0; i < list.size(); i++) {
			getBean(i).setIsComMsg(
					StringUtils.isEquals(getBean(i).getUser_id(), askBean.getUser_id()) ? "0" : "1");

			if (getBean(i).getUser_id().equals(askBean.getUser_id())) {
				getBean(i).setUser_photo_url(askBean.getUser_photo_url());
				getBean(i).setUser_name(askBean.getUser_name());
			} else if (askReplyBean != null) {
				getBean(i).setUser_photo_url(askReplyBean.getUser_photo_url());
				getBean(i).setUser_name(askReplyBean.getUser_name());
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void addAskReply(String content, String user_id, String time) {
		// Each built row carries only content, user id and time; photo and name are filled in
		// later by addOtherAnswer.
		AskReplyBean addAskReply = new AskReplyBean();
		addAskReply.setContent(content);
		addAskReply.setUser_id(user_id);
		addAskReply.setCreate_time(time);
		list.add(addAskReply);
	}

	private AskReplyBean getBean(int position) {
		return (AskReplyBean) list.get(position);
	}

	private void bestAnswerDialog() {
		// The dialog is shown before its title and buttons are set up, and it is anchored on
		// BaseActivity.mActivity rather than on this activity.
		final CenterPopupWindow pw = new CenterPopupWindow(BaseActivity.mActivity, true);
		pw.showPopup(pw.getContentView());
		pw.setContentLines(0);
		pw.getTitle().setText(ResourceUtils.getString(R.string.ask_set_best_answer));
		pw.getRightBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pw.dismiss();
				// Tag 2 sends the answer id and the question id to ask/bestanswer; cancelling only
				// closes the dialog.
				requestHandle.sendRequest(RequestTask.getUrl("ask/bestanswer"),
						AskRequestParams.bestAnswer(askReplyBean.getMy_id(), askBean.getMy_id()),
						MapParamsUtils.callbackTag(2));
			}
		});
		pw.getLeftBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
	}

	public Map<String, Object> sendAnswerParams() {
		// The parameters are the question id, the typed text after changeYinHao, and the id of my
		// existing answer, or "" when there is none.
		return AskRequestParams.sendAnswer(askBean.getMy_id(), StringUtils.changeYinHao(answer_input.getText().toString()),
				(askBean.getMy_answer() != null) ? askBean.getMy_answer().getMy_id() : "");
	}

	/**
	 * 接口请求成功回调
	 * 
	 * @param callbackTag
	 *            标记
	 * @param result
	 *            请求结果
	 */
	@Override
	public void onSuccess(Map<String, Object> callbackTag, String result) {
		// An empty or null tag map is ignored; the "tag" value is cast to Integer, so it must be
		// stored as one.
		if (!MapUtils.isEmpty(callbackTag)) {
			switch ((Integer) callbackTag.get("tag")) {
			case 1:
				replyCallBack(result);
				break;
			case 2:
				bestAnswerCallBack(result);
				break;
			case 3:
				userInfoCallBack(result);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The row takes its text from the input before the input is cleared below. Result code 20
	 * hands the new row back to the caller. Only a new answer comes back with an id; a reply
	 * under an answer has none ("answer_id" true) and takes the id of that answer.
	 */
	private void replyCallBack(String result) {
		AskReplyBean resultBean = new AskReplyBean();
		resultBean.setContent(answer_input.getText().toString());
		resultBean.setUser_id(userBean.getMy_id());
		resultBean.setUser_photo_url(userBean.getHead_photo_url());
		resultBean.setMy_id(JsonUtils.getKeyResult(result, "my_id"));
		// The row the user just sent is marked "1", the same flag given to rows not written by the
		// asker.
		resultBean.setIsComMsg("1");
		list.add(resultBean);
		adapter.notifyDataSetChanged();
		answer_input.setText("");

		Intent data = new Intent();
		data.putExtra("my_is_answer", true);
		data.putExtra("is_resolved", askBean.getIs_resolved());
		data.putExtra("answer_id", StringUtils.isEmpty(resultBean.getMy_id()));
		if (StringUtils.isEmpty(resultBean.getMy_id())) {
			resultBean.setMy_id(askReplyBean.getMy_id());
		}
		data.putExtra("addAskReplyBean", resultBean);
		setResult(20, data);
	}

	/**
	 * The response body is not read. Result code 21 tells the detail screen the question is
	 * resolved.
	 */
	private void bestAnswerCallBack(String result) {
		// Only the button and icon change; the input layout keeps its current visibility.
		setRightBtn(View.GONE);
		good_ask_icon.setVisibility(View.VISIBLE);
		setResult(21, new Intent().putExtra("is_resolved", "1"));
	}

	private void userInfoCallBack(String result) {
		// The response is parsed into a FriendPersonalInfoBean and handed to the profile screen.
		ActivityUtils.startActivity(this, FriendPersonalInfoActivity.class,
				JsonUtils.parseToObjectBean(result, FriendPersonalInfoBean.class));
	}

	@Override
	public View getBaseView() {
		return baseView;
	}

	@Override
	public String actionBarTitle() {
		// The title is the asker's name followed by the title string resource, for example a name
		// plus the suffix text.
		return new StringBuilder().append(askBean.getUser_name())
				.append(ResourceUtils.getString(R.string.activity_actionbar_ask_questions_title)).toString();
	}

}
