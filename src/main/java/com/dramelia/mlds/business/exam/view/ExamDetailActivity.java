/*
 * Shows one exam or practice, taken from the "serializeEntity" intent extra, with a single action
 * button whose label and action follow the status string. A click sends an apply, cancel or start
 * request through the controller. The controller answers through applyExamSuccess,
 * unApplyExamSuccess, startExamSuccess or detailExamSuccess, and the detail reply replaces the
 * bean and redraws the header and button. Starting an exam or viewing results opens
 * WebViewExamActivity. onRestart fetches the detail again so the page matches the server after
 * returning.
 */
package com.dramelia.mlds.business.exam.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dramelia.mlds.business.exam.bean.ExamDetailBean;
import com.dramelia.mlds.business.exam.bean.ExamIsBeginBean;
import com.dramelia.mlds.business.exam.controller.ExamDetailController;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.activity.SimpleActivity;
import com.dramelia.mlds.common.base.activity.WebViewExamActivity;
import com.dramelia.mlds.common.myview.imageview.scaleview.LogoImageView;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.ToastUtils;

/**
 * 考试/练习详情
 *
 */
public class ExamDetailActivity extends SimpleActivity {

	private ExamDetailController controller;
	/**
	 * Starts as the intent's bean and is replaced by each non-null detailExamSuccess. loadExam and
	 * showExam read its status, id, url and name.
	 */
	private ExamDetailBean detailBean;
	private Button examBtn;

	@Override
	public int getLayout() {
		return R.layout.exam_activity_detail;
	}

	@Override
	protected void initView() {
		examBtn = (Button) findViewById(R.id.my_apply);
	}

	@Override
	protected void initEvent() {
		controller = new ExamDetailController(this);
		// The controller is created first because showHead formats the begin and end times through
		// it.
		detailBean = (ExamDetailBean) getIntent().getSerializableExtra("serializeEntity");

		findViewById(R.id.back_btn).setOnClickListener(this);
		examBtn.setOnClickListener(this);
		showHead();
		showExamStateBtn(detailBean);
	}

	/**
	 * 显示头部信息
	 */
	private void showHead() {
		setText(R.id.title_textview, preStr(R.string.exam_detail_title));
		setText(R.id.exam_name, detailBean.getName());
		setText(R.id.exam_begin_time, R.string.exam_detail_head_start_time, controller.changeTimeFormat(detailBean.getBegin_time()));
		setText(R.id.exam_end_time, R.string.exam_detail_head_end_time, controller.changeTimeFormat(detailBean.getEnd_time()));
		setText(R.id.exam_test_time, R.string.exam_detail_head_test_time, detailBean.getTest_time());
		setText(R.id.exam_total_score, R.string.exam_detail_head_total_score, String.valueOf(detailBean.getScore()));
		setText(R.id.pass_mark_score, R.string.exam_detail_head_pass_score, String.valueOf(detailBean.getPass_score()));
		setText(R.id.TestInstructions, detailBean.getInstructions());
		setText(R.id.TestBrief, detailBean.getDescription());
		LogoImageView imageView = (LogoImageView) findViewById(R.id.exam_icon);
		imageView.loadUrl(detailBean.getCover(), R.drawable.course_kcxq_photo);
	}

	/**
	 * 当考试状态为已结束并且可查看结果时，按钮改为立即查看，其他为正常流程
	 * @param mybean 考试详情bean
	 */
	private void showExamStateBtn(final ExamDetailBean mybean) {
		// Status "i+1" picks label state_arr[i], so status "3" shows state_arr[2]. A status
		// outside 1..array length, such as "0", matches nothing and leaves the button as laid out.
		String state = mybean.getStatus();
		String[] state_arr = ResourceUtils.getStringArray(R.array.exam_detail_botoom_exam_state);
		for (int i = 0; i < state_arr.length; i++) {
			if (state.equals(String.valueOf((i + 1)))) {
				// Status 5 with viewresultrule "1" keeps the button enabled with the view-now
				// label. Status 5 with any other rule disables it and greys it out.
				if ("5".equals(state)) {// 5已结束
					if ("1".equals(mybean.getViewresultrule())) {// 已结束并且可查看结果
						examBtn.setText(ResourceUtils.getString(R.string.exam_detail_bottom_exam_ljck));
					} else {
						examBtn.setEnabled(false);//已经结束不可操作
						examBtn.setText(ResourceUtils.getString(R.string.exam_detail_bottom_exam_end));
						examBtn.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.public_btn_n_gray));
						examBtn.setTextColor(ResourceUtils.getColor(R.color.common_brief_color));
					}
				} else {
					examBtn.setText(state_arr[i]);
					// Statuses 6 and 7 disable the button, but only 6 also switches to the grey
					// background and brief text colour.
					examBtn.setEnabled(((i + 1) != Integer.parseInt("6") && (i + 1) != Integer.parseInt("7")) ? true : false);
					if ((i + 1) == Integer.parseInt("6")) {
						examBtn.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.public_btn_n_gray));
						examBtn.setTextColor(ResourceUtils.getColor(R.color.common_brief_color));
					}
				}
				// Stops at the first matching status, so at most one label is applied.
				break;
			}
		}

	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:
			ActivityUtils.finishActivity(mContext);
			break;
		case R.id.my_apply://报名退出 参加考试
			if (PhoneUtils.isNetworkOk(mContext)) {
				loadExam();
			} else {
				ToastUtils.show(mContext, R.string.common_network_wrong);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 考试加载，根据状态判断如何请求
	 */
	private void loadExam() {
		// Status 1 or 3 applies and 2 cancels the application. Status 4 or 0 asks to start. Status
		// 5 with viewresultrule "1" opens the exam page without a finish request, and every other
		// status does nothing.
		if (detailBean.getStatus().equals("1") || detailBean.getStatus().equals("3")) {
			controller.requestApplyExam(detailBean.getMy_id());// 报名考试
		} else if (detailBean.getStatus().equals("2")) {
			controller.requestUnApplyExam(detailBean.getMy_id());// 取消报名
		} else if (detailBean.getStatus().equals("4") || detailBean.getStatus().equals("0")) {
			controller.requesStartExam(detailBean.getMy_id());// 开始考试
		} else {// 5已结束，viewresultrule为1时允许查看成绩
			if (detailBean.getStatus().equals("5") && detailBean.getViewresultrule().equals("1")) {
				showExam(false);
			}
		}
	}

	/**
	 * 请求详情成功
	 * @param detailBean
	 */
	public void detailExamSuccess(ExamDetailBean detailBean) {
		// A null bean is ignored, so the page keeps the last known detail.
		if (detailBean != null) {
			this.detailBean = detailBean;
			showHead();
			showExamStateBtn(detailBean);
		}
	}

	/**
	 * 报名成功，请求详情
	 */
	public void applyExamSuccess() {
		// The label changes at once, and the follow-up detail request then lets detailExamSuccess
		// redraw from the server's new status.
		examBtn.setText(preStr(R.string.exam_detail_bottom_exam_exit));
		controller.requesExamDetail(detailBean.getMy_id());
	}

	/**
	 * 取消报名，请求详情
	 */
	public void unApplyExamSuccess() {
		examBtn.setText(preStr(R.string.exam_detail_bottom_exam_enjoy));
		controller.requesExamDetail(detailBean.getMy_id());
	}

	/**
	 * 开始考试
	 * @param isBeginBean 考试对象
	 */
	public void startExamSuccess(ExamIsBeginBean isBeginBean) {
		// Start status "1" opens the exam with a finish request. "2" shows the already-over toast.
		// Any other value shows the not-yet-started toast with "%s" replaced by the remaining
		// time.
		String status = isBeginBean.getStatus();
		if (status.equals("1")) {
			showExam(true);
		} else if (status.equals("2")) {
			ToastUtils.show(mContext, preStr(R.string.exam_detail_bottom_exam_start_over));
		} else {
			ToastUtils.show(mContext, preStr(R.string.exam_detail_bottom_exam_start_never).replace("%s", isBeginBean.getLeft_time()));
		}

	}

	/**
	 * 展示考试界面
	 */
	private void showExam(boolean isRequestFinishExam) {
		Intent intent = new Intent(this, WebViewExamActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", detailBean.getUrl());
		bundle.putString("title", detailBean.getName());
		bundle.putString("examId", detailBean.getMy_id());
		// This is true only when coming from startExamSuccess and false when only viewing results.
		bundle.putBoolean("isRequestFinishExam", isRequestFinishExam);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public SimpleControllerImpl getController() {
		return controller;
	}

	@Override
	protected void onRestart() {
		// Coming back, for example after closing the exam page, re-requests the detail so the
		// status and button are refreshed.
		super.onRestart();
		// 重新请求详情列表
		controller.requesExamDetail(detailBean.getMy_id());
	}

}
