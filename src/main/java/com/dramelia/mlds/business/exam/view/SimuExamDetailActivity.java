/*
 * Shows a simulated exam from the "serializeEntity" extra together with its past scores. The
 * try-exam button depends on which list tab opened the page, passed as "exam_state". With a
 * network connection the button opens WebViewExamActivity with no finish request. On restart the
 * controller fetches the simulated detail again and hands it to updateSimlutaExam, which redraws
 * only the score history.
 */
package com.dramelia.mlds.business.exam.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dramelia.mlds.business.exam.adapter.SimuExamHistoryAdapter;
import com.dramelia.mlds.business.exam.bean.SimuExamDetailBean;
import com.dramelia.mlds.business.exam.bean.SimuExamHistoryBean;
import com.dramelia.mlds.business.exam.controller.ExamDetailController;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.activity.SimpleActivity;
import com.dramelia.mlds.common.base.activity.WebViewExamActivity;
import com.dramelia.mlds.common.myview.imageview.scaleview.LogoImageView;
import com.dramelia.mlds.common.myview.scrollview.NoScrollListView;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.ToastUtils;

import java.util.List;

/**
 * 模拟考试详情
 * 
 * 
 */
public class SimuExamDetailActivity extends SimpleActivity {
	private NoScrollListView listView;
	private ExamDetailController controller;
	private SimuExamHistoryAdapter adapter;
	private TextView txtNohistory;
	private SimuExamDetailBean detailBean;
	private Button examBtn;
	/**
	 * Holds the tag of the list tab that opened this page, which is compared with the
	 * simulation-ended tag to set up the button.
	 */
	private String exam_state;

	@Override
	public int getLayout() {
		return R.layout.exam_activity_detail_simlation;
	}

	@Override
	protected void initView() {
		listView = (NoScrollListView) findViewById(R.id.exam_history_listView);
		txtNohistory = (TextView) findViewById(R.id.no_history);
		examBtn = (Button) findViewById(R.id.my_apply);
	}

	@Override
	protected void initEvent() {
		controller = new ExamDetailController(this);
		detailBean = (SimuExamDetailBean) getIntent().getSerializableExtra("serializeEntity");
		// This is read from the extras bundle, which the launching screen is expected to supply.
		exam_state = getIntent().getExtras().getString("exam_state");
		findViewById(R.id.back_btn).setOnClickListener(this);
		examBtn.setOnClickListener(this);
		showHead();
		showHistoryExam();
		showExamStateBtn(exam_state);
	}

	/**
	 * 展示历史考试分数
	 */
	private void showHistoryExam() {
		List<SimuExamHistoryBean> historyBeans = detailBean.getHistory_list();
		// A null or empty history hides the list and shows the no-history text. Otherwise a new
		// adapter is built over the bean's history list on every call.
		if (historyBeans != null && historyBeans.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			txtNohistory.setVisibility(View.GONE);
			adapter = new SimuExamHistoryAdapter(mContext, historyBeans);
			listView.setAdapter(adapter);
		} else {
			txtNohistory.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	/**
	 * 展示头部
	 */
	private void showHead() {
		setText(R.id.title_textview, preStr(R.string.exam_detail_title));
		setText(R.id.exam_name, detailBean.getName());
		setText(R.id.exam_begin_time, R.string.exam_detail_head_start_time, controller.changeTimeFormat(detailBean.getBegin_time()));
		setText(R.id.exam_end_time, R.string.exam_detail_head_end_time, controller.changeTimeFormat(detailBean.getEnd_time()));
		setText(R.id.exam_test_time, R.string.exam_detail_head_test_time, detailBean.getTest_time());
		setText(R.id.exam_total_score, R.string.exam_detail_head_total_score, String.valueOf(detailBean.getScore()));
		setText(R.id.pass_mark_score, R.string.exam_detail_head_pass_score, String.valueOf(detailBean.getPass_score()));
		setText(R.id.TestBrief, detailBean.getDescription());
		LogoImageView imageView = (LogoImageView) findViewById(R.id.exam_icon);
		imageView.loadUrl(detailBean.getCover(), R.drawable.course_kcxq_photo);
	}

	/**
	 * 展示考试按钮
	 * @param state 点击过来的fragmentTag
	 */
	private void showExamStateBtn(String state) {
		// The ended tab gets a disabled, greyed time-over button. Any other tab gets the start-try
		// label and keeps the button's laid-out enabled state.
		if (state.equals(preStr(R.string.exam_fragment_tag_simu_end))) {
			examBtn.setText(ResourceUtils.getString(R.string.exam_detail_bottom_exam_timeover));
			examBtn.setEnabled(false);
			examBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.public_btn_n_gray));
			examBtn.setTextColor(getResources().getColor(R.color.common_brief_color));
		} else {
			examBtn.setText(ResourceUtils.getString(R.string.exam_detail_bottom_exam_start_try));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			ActivityUtils.finishActivity(mContext);
			break;
		case R.id.my_apply:
			if (PhoneUtils.isNetworkOk(mContext)) {
				showExam();
			} else {
				ToastUtils.show(mContext, R.string.common_network_wrong);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 展示考试
	 */
	private void showExam() {
		Intent intent = new Intent(this, WebViewExamActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", detailBean.getUrl());
		bundle.putString("title", detailBean.getName());
		bundle.putString("examId", detailBean.getMy_id());
		bundle.putBoolean("isRequestFinishExam", false);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public SimpleControllerImpl getController() {
		return controller;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-fetching after returning lets the history include an attempt just taken.
		controller.requestSimuExamDetail(detailBean.getMy_id());
	}

	/**
	 * 更新历史成绩
	 * @param detailBean 考试详情
	 */
	public void updateSimlutaExam(SimuExamDetailBean detailBean) {
		// Only the history is redrawn, so the header and button keep the values from the first
		// bean.
		this.detailBean = detailBean;
		showHistoryExam();
	}

}
