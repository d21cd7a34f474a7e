/*
 * Course-detail tab that loads exam information for the current offering, shows the scores, the
 * state and a policy grid, and lets the user start the exam. initEvent runs once: it builds the
 * prompt overlay and sends requestExamInfo. The controller reports progress and results to
 * examHandler, whose success path parses the JSON and fills the header through showHead. Tapping
 * the exam button sends requestStartExam to startExamHandler. startExamSuccess then opens
 * WebViewExamActivity at once, shows a confirmation popup whose right button opens it, or shows a
 * toast. examBean and examBeginBean carry data between these steps, so the start flow reads the
 * exam bean filled by the info request.
 */
package com.dramelia.mlds.business.course.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelia.mlds.business.course.adapter.DetailExamAdapter;
import com.dramelia.mlds.business.course.bean.DetailExamBean;
import com.dramelia.mlds.business.course.bean.DetailExamBeginBean;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.activity.WebViewExamActivity;
import com.dramelia.mlds.common.base.bean.BaseJson;
import com.dramelia.mlds.common.base.view.layout.BaseTabView;
import com.dramelia.mlds.common.base.view.prompt.BasePromptView;
import com.dramelia.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.dramelia.mlds.common.myview.scrollview.NoScrollGridView;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.StringUtils;
import com.dramelia.mlds.common.utils.ToastUtils;

/**
 * 详情页的内容Tab---考核tab页
 * 
 */
public class DetailExamView extends BaseTabView implements View.OnClickListener {

	/** 待考试 1 */
	public static final String EXAM_STATE_WAIT = "1";
	/** 考试未通过 2 */
	public static final String EXAM_STATE_FAIL = "2";
	/** 考试已通过 3 */
	public static final String EXAM_STATE_PASS = "3";
	
	/**
	 * Host activity, cast from mContext in initEvent; it supplies the controller, the detail bean
	 * and the load dialog.
	 */
	private CourseDetailActivity activity;
	private DetailExamBean examBean;//考试数据bean
	private BasePromptView promptView;
	/**
	 * Result of the start-exam request; startExamActivity reads its url.
	 */
	private DetailExamBeginBean examBeginBean;
	private TextView examBtn;
	private String[] examState;//考核状态
	private String[] examStateBtn;//考试对应状态的文案
	//弹窗
	private CenterPopupWindow popupWindow;
	
	/**
	 * Receives progress and results of the exam-info request; codes other than 1, 3, 4 and 7 fall
	 * through unhandled, and every message is reported as consumed.
	 */
	private Handler examHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1://加载中
				promptView.getLayoutPrompt().setBackgroundColor(ResourceUtils.getColor(R.color.white));
				promptView.displayLoad();
				break;
			case 3://请求成功
				// For code 3 msg.obj is the raw JSON string; for code 7 it is a BaseJson whose
				// message is shown.
				requestSuccess((String) msg.obj);
				break;
			case 4://未知错误
				promptView.displayServiceError();
				ToastUtils.show(mContext, ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 7://服务端返回数据错误
				promptView.displayServiceError();
				ToastUtils.show(mContext, ((BaseJson) msg.obj).getMsg());
				break;
			}
			return true;
		}
	});
	@Override
	public int getLayout() {
		return R.layout.course_view_detail_exam;
	}
	@Override
	public void initEvent() {
		// isLoadData makes the setup run once, so later calls do not add a second prompt view or
		// resend the request from here.
		if(!isLoadData){
			isLoadData = true;
			activity = (CourseDetailActivity) mContext;
			promptView = new BasePromptView(mContext, this);
			examBtn = getTextView(R.id.exam_btn);
			examBtn.setOnClickListener(this);
			((RelativeLayout)baseView.findViewById(R.id.examLayout)).addView(promptView.getPromptView(), RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			activity.getController().requestExamInfo(activity.getDetailBean().getOffering_id(),examHandler);
		}
	}
	



	/**
	 * Empty JSON or a null parse result switches to the no-exam layout; otherwise the exam layout
	 * is shown and filled by showHead.
	 */
	private void requestSuccess(String jsonStr) {
		promptView.getPromptView().setVisibility(View.GONE);//请求成功后，隐藏加载提示
		examBean = activity.getController().parseExamInfo(jsonStr);
		if(!StringUtils.isEmpty(jsonStr)&&examBean!=null){//如果有数据
			baseView.findViewById(R.id.hasExamLayout).setVisibility(View.VISIBLE);
			baseView.findViewById(R.id.noExamLayout).setVisibility(View.GONE);
			showHead();	
		}else{
			baseView.findViewById(R.id.hasExamLayout).setVisibility(View.GONE);
			baseView.findViewById(R.id.noExamLayout).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each header value is placed by a literal replace of %s in a prefixed string; for example, a
	 * template "Total: %s" with score 80 becomes "Total: 80".
	 */
	private void showHead() {
		examState = ResourceUtils.getStringArray(R.array.course_detail_tab_exam_state);
		examStateBtn = ResourceUtils.getStringArray(R.array.course_detail_tab_exam_statebtn);
		getTextView(R.id.TotalScore).setText(activity.preStr(R.string.course_detail_tab_exam_total).replace("%s", String.valueOf(examBean.getScore())));
		getTextView(R.id.highest_score).setText(activity.preStr(R.string.course_detail_tab_exam_higest).replace("%s", String.valueOf(examBean.getExam_score())));
		getTextView(R.id.pass_score).setText(activity.preStr(R.string.course_detail_tab_exam_pass).replace("%s", String.valueOf(examBean.getPass_score())));
		getTextView(R.id.exam_state).setText(activity.preStr(R.string.course_detail_tab_exam_state).replace("%s", getExamState(examState)));
		examBtn.setText(getExamState(examStateBtn));
		((NoScrollGridView)baseView.findViewById(R.id.course_exam_policy)).setAdapter(new DetailExamAdapter(mContext, examBean.getPolicy_detail()));
	}
	
	/**
	 * Maps exam_status to an array slot: "1" gives index 0, "2" index 1, "3" index 2 and any other
	 * value index 3, so both arrays need at least four entries.
	 */
	private String getExamState(String[] examStrs){
		return examBean.getExam_status().equals(EXAM_STATE_WAIT)?examStrs[0]:examBean.getExam_status().equals(EXAM_STATE_FAIL)?examStrs[1]:examBean.getExam_status().equals(EXAM_STATE_PASS)?examStrs[2]:examStrs[3];
	}
	
	@Override
	public void onClick(View v) {
		// Handles the popup buttons as well as the exam button, because showExamHintPopup
		// registers this view as the listener for both popup buttons.
		switch (v.getId()) {
		case R.id.leftBtn://取消跳转
			popupWindow.dismiss();
			break;
		case R.id.rightBtn://继续跳转
			popupWindow.dismiss();
			// The confirmed path passes false, so the exam page opens without the report flag that
			// the direct path in startExamSuccess sets.
			startExamActivity(false);
			break;
		case R.id.exam_btn:
			if(PhoneUtils.isNetworkOk(mContext)){
				// The start request goes out only when the network is available and the completion
				// rate is exactly 100.
				if(activity.getDetailBean().getCompleted_rate() == 100){
					activity.getController().requestStartExam(examBean.getExam_id(), examBean.getExam_status(),activity.getDetailBean().getOffering_id(), startExamHandler);
				}else{
					ToastUtils.show(mContext, ResourceUtils.getString(R.string.course_detail_tab_exam_nofinish));
				}
			}else{
				ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
			}
			break;
		}
	}
	
	/**
	 * 开始去考试
	 */
	private Handler startExamHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			// Every outcome after code 1 dismisses the load dialog that code 1 opened.
			switch (msg.what) {
			case 1://加载中
				activity.loadDialog.loadDialogShow();
				break;
			case 3://请求成功
				startExamSuccess((String) msg.obj);
				activity.loadDialog.loadDialogDismiss();
				break;
			case 4://未知错误
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(mContext, ResourceUtils.getString(R.string.course_detail_tab_exam_start_fail));//开始去考核失败
				break;
			case 7://服务端返回数据错误
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(mContext, ((BaseJson) msg.obj).getMsg());
				break;
			}
			return true;
		}
	});




	/**
	 * Dispatches on the returned flag. "1" or "2" opens the exam with the report flag set, and "0"
	 * shows the server's error text. "3" with a non-empty URL asks for confirmation first.
	 * Anything else, such as "3" with an empty URL, shows the no-exam message.
	 */
	private void startExamSuccess(String jsonStr) {
		examBeginBean = activity.getController().parseDetailBean(jsonStr);
		String flag = examBeginBean.getFlag();//1	已（考试成功）2	重考3	首次参考	0	提示
		String examUrl = examBeginBean.getUrl();
		if(EXAM_STATE_WAIT.equals(flag)||EXAM_STATE_FAIL.equals(flag)){//直接跳转考核页面
			startExamActivity(true);
		}else if("0".equals(flag)){//传回错误信息
			ToastUtils.show(mContext, examBeginBean.getError_msg());
		}else if("3".equals(flag)&&!StringUtils.isEmpty(examUrl)){//首次考试并且网址不为空,弹窗提示后再跳转
			showExamHintPopup(examUrl);
		}else{
			ToastUtils.show(mContext, ResourceUtils.getString(R.string.course_detail_tab_exam_start_noexam));
		}
	}
	
	/**
	 * A new popup is built on each call and kept in popupWindow, so that onClick can dismiss it
	 * from either button.
	 */
	private void showExamHintPopup(final String examUrl) {
		popupWindow = new CenterPopupWindow(mContext, true);
		popupWindow.showPopup(popupWindow.getContentView());
		popupWindow.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
		popupWindow.getContent().setText(ResourceUtils.getString(R.string.course_detail_tab_exam_start_popup_title));
		popupWindow.getLeftBtn().setText(ResourceUtils.getString(R.string.common_center_popup_cancle_txt));
		popupWindow.getRightBtn().setText(ResourceUtils.getString(R.string.common_center_popup_sure_txt));
		popupWindow.getLeftBtn().setOnClickListener(this);
		popupWindow.getRightBtn().setOnClickListener(this);
	}
	
	/**
	 * 开始考核
	 * @param isRequestFinishExam //是否需要上报
	 */
	private void startExamActivity(boolean isRequestFinishExam) {
		// Passes the url from examBeginBean, a fixed title, the exam bean's active id as examId,
		// and the report flag; the host receives the result under request code 11.
		Intent intent = new Intent(activity, WebViewExamActivity.class);//开始考试
		Bundle bundle = new Bundle();
		bundle.putString("url", examBeginBean.getUrl());
		bundle.putString("title", ResourceUtils.getString(R.string.course_detail_tab_exam_start_detail_title));
		bundle.putString("examId", examBean.getActive_id());
		bundle.putBoolean("isRequestFinishExam", isRequestFinishExam);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 11);
	}
	@Override
	public void updateView() {
		// The first display runs the full setup; later displays only resend the info request,
		// whose success path redraws the header.
		if(!isLoadData){
			initEvent();
		}else{
			activity.getController().requestExamInfo(activity.getDetailBean().getOffering_id(),examHandler);
		}
	}
	/**
	 * Looks the id up in baseView and casts it, so callers must pass ids of TextViews.
	 */
	public TextView getTextView(int resId){
		return (TextView) baseView.findViewById(resId);
	}
}
