/*
 * Hosts the ask section's tab bar. Three tabs swap lazily created child fragments into
 * ask_tab_content through RadioGroupFragmentManager, and the fourth opens the ask-question screen.
 * The resolved tab is selected on creation. Whenever the view is created or the fragment is shown
 * again, it requests ask/newanswer and shows or hides a red dot based on the first returned item.
 */
package com.dramelia.mlds.business.ask.view;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelia.mlds.business.ask.bean.AskBean;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.activity.BaseFragment;
import com.dramelia.mlds.common.base.fragment.RadioGroupFragmentManager;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.common.utils.ListUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.component.http.BaseRequestParams;
import com.dramelia.mlds.component.http.RequestTask;

import java.util.List;

/**
 * The dot view is held in a static field and exposed through getFloatingPoint, so other classes
 * reach the view of the latest fragment created.
 */
@SuppressLint("ResourceAsColor")
public class AskTabFragment extends BaseFragment implements View.OnClickListener {

	private View baseView;

	/** 待回复 */
	private TextView rb1;
	/** 已解决 */
	private TextView rb2;
	/** 我的问题 */
	private TextView rb3;
	/** 发起问答 */
	private TextView rb4;

	/** 点点 */
	public static ImageView floatingPoint;
	/***************** 声明 Fragment 对象 ************************/
	/** 待回复 */
	private Fragment waitReplyFragment;
	/** 已解决 */
	private Fragment completeFragment;
	/** 我的问题 */
	private Fragment myQuestionFragment;

	private RadioGroupFragmentManager manager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		baseView = InflaterUtils.inflater(getActivity(), R.layout.ask_fragment_mian);

		initWidget();

		initListener();

		initProperty();

		startRequest();

		return baseView;
	}

	private void initWidget() {
		// The static field is overwritten on every onCreateView, so it always points at the newest
		// inflated view.
		floatingPoint = (ImageView) baseView.findViewById(R.id.iv_red);
		rb1 = (TextView) baseView.findViewById(R.id.ask_rb1);
		rb2 = (TextView) baseView.findViewById(R.id.ask_rb2);
		rb3 = (TextView) baseView.findViewById(R.id.ask_rb3);
		rb4 = (TextView) baseView.findViewById(R.id.ask_rb4);
	}

	private void initListener() {
		rb1.setOnClickListener(this);
		rb2.setOnClickListener(this);
		rb3.setOnClickListener(this);
		// rb4 has its own listener, so tapping it opens the ask screen without onClick's recovery
		// clearing the current tab highlight.
		rb4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				askQuestions(v);
			}
		});

	}

	private void initProperty() {
		// A new manager is built for each view, but an existing completeFragment instance is
		// reused.
		manager = new RadioGroupFragmentManager(getActivity().getSupportFragmentManager(), R.id.ask_tab_content);
		if (this.completeFragment == null) {
			completeFragment = new SolveAnswerTabFragment();
		}
		manager.switchFragments(completeFragment);
		// Only rb2 is styled here; rb1 and rb3 keep whatever their layout defines until recovery
		// runs.
		changeSelectedTab(rb2, R.color.title_down_choose_color, R.drawable.ask_tab_complete_press);
	}

	public static ImageView getFloatingPoint() {
		return floatingPoint;
	}

	/*********************** 请求接口 ******************************/

	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Only what value 3 is handled; any other message is ignored but still returns true.
			switch (msg.what) {
			case 3:
				// The "list" array is extracted from the response string first and then parsed
				// into AskBean objects.
				String result = JsonUtils.getKeyResult((String) msg.obj, "list");
				List<AskBean> list = JsonUtils.parseToObjectList(result, AskBean.class);
				if (!ListUtils.isEmpty(list)) {
					// Only the first item decides. If it has is_new_answer "1" the dot shows even
					// when later items are "0", and an empty or null list hides it.
					if (list.get(0).getIs_new_answer().equals("1")) {
						floatingPoint.setVisibility(View.VISIBLE);
					} else {
						floatingPoint.setVisibility(View.GONE);
					}
				} else {
					floatingPoint.setVisibility(View.GONE);
				}
				break;
			}
			return true;
		}
	});

	private void startRequest() {
		// The request asks for page 1 with a size of 10000, so the whole list comes back in one
		// page.
		RequestTask.task(RequestTask.getUrl("ask/newanswer"),
				BaseRequestParams.pageParams(1, 10000), handler);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// A request is made only when the fragment becomes visible; hiding it sends nothing.
		if (!hidden){
			startRequest();
		}
		super.onHiddenChanged(hidden);
	}

	public void askQuestions(View v) {
		ActivityUtils.startActivity(getActivity(), AskQuestionsActivity.class);
	}

	@Override
	public String setMobclickAgentName() {
		return "MainScreen";
	}

	@Override
	public void onClick(View v) {
		// All three tabs are reset to their normal look first, so only the tapped tab ends up
		// highlighted.
		recovery();
		switch (v.getId()) {
		case R.id.ask_rb1:

			// Each tab fragment is created on first use and reused after that, so its state
			// survives tab switches.
			if (this.waitReplyFragment == null) {
				waitReplyFragment = new WaitingAnswerTabFragment();
			}
			manager.switchFragments(waitReplyFragment);
			changeSelectedTab(rb1, R.color.title_down_choose_color, R.drawable.ask_tab_wait_reply_press);
			break;
		case R.id.ask_rb2:

			if (this.completeFragment == null) {
				completeFragment = new SolveAnswerTabFragment();
			}
			manager.switchFragments(completeFragment);
			changeSelectedTab(rb2, R.color.title_down_choose_color, R.drawable.ask_tab_complete_press);
			break;
		case R.id.ask_rb3:

			if (this.myQuestionFragment == null) {
				myQuestionFragment = new MyQuestionTabFragment();
			}
			manager.switchFragments(myQuestionFragment);
			changeSelectedTab(rb3, R.color.title_down_choose_color, R.drawable.ask_tab_my_question_press);
			break;
		case R.id.ask_rb4:
			askQuestions(v);
			break;
		}
	}

	private void changeSelectedTab(TextView v, int colorId, int drawableId) {
		setTextColor(v, colorId);
		setDrawable(v, drawableId);
	}

	private void recovery() {
		setTextColor(rb1, R.color.title_down_noChoose_color);
		setTextColor(rb2, R.color.title_down_noChoose_color);
		setTextColor(rb3, R.color.title_down_noChoose_color);

		setDrawable(rb1, R.drawable.ask_tab_wait_reply_nor);
		setDrawable(rb2, R.drawable.ask_tab_complete_nor);
		setDrawable(rb3, R.drawable.ask_tab_my_question_nor);
	}

	private void setTextColor(TextView v, int id) {
		v.setTextColor(ResourceUtils.getColor(id));
	}

	private void setDrawable(TextView v, int id) {
		Drawable rightDrawable = ResourceUtils.getDrawable(id);
		// setCompoundDrawables draws using the drawable's bounds, so the bounds are set to its
		// minimum size; the icon sits above the text.
		rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
		v.setCompoundDrawables(null, rightDrawable, null, null);
	}

}
