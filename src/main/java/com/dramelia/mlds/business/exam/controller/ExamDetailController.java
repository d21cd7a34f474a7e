/*
 * Drives the detail screens for normal and simulated exams: public methods start HTTP tasks
 * through RequestTask, and each is paired with its own Handler whose callback updates the owning
 * activity when a result message arrives. The shared activity field is typed as SimpleActivity,
 * but the handlers cast it to ExamDetailActivity or SimuExamDetailActivity. Normal-exam requests
 * therefore need the first constructor, and the simulated detail request needs the second. The
 * load dialog is shown and dismissed according to the message codes the handlers switch on.
 */
package com.dramelia.mlds.business.exam.controller;

import android.os.Handler;
import android.os.Message;

import com.dramelia.mlds.business.exam.bean.ExamDetailBean;
import com.dramelia.mlds.business.exam.bean.ExamIsBeginBean;
import com.dramelia.mlds.business.exam.bean.SimuExamDetailBean;
import com.dramelia.mlds.business.exam.view.ExamDetailActivity;
import com.dramelia.mlds.business.exam.view.SimuExamDetailActivity;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.activity.SimpleActivity;
import com.dramelia.mlds.common.base.bean.BaseJson;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.TimeUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.http.RequestParams;
import com.dramelia.mlds.component.http.RequestTask;

public class ExamDetailController implements SimpleActivity.SimpleControllerImpl {
	/**
	 * Set once by either constructor; its loadDialog is shown and dismissed by the apply, unapply
	 * and start handlers.
	 */
	private SimpleActivity activity;

	public ExamDetailController(ExamDetailActivity activity) {
		this.activity = activity;
	}

	public ExamDetailController(SimuExamDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Formats through the static TimeUtils.switchExamTime; no formatter state is kept between calls.
	 */
	public String changeTimeFormat(String time) {
		return TimeUtils.switchExamTime(time);
	}

	// ----------------------------普通考试详情里面的方法-----------------------------------
	// 请求详情信息
	public void requesExamDetail(String exam_id) {
		// Replies go to detailHandler, which reacts only to code 3 and never touches the load
		// dialog.
		RequestTask.task(RequestTask.getUrl("exam/detail"),
				RequestParams.get_Exam_Detail(exam_id), detailHandler);
	}

	// 请求报名
	public void requestApplyExam(String exam_id) {
		// apply, unapply and isbegin share one parameter builder; only the path and the receiving
		// handler differ.
		RequestTask.task(RequestTask.getUrl("exam/apply"),
				RequestParams.get_Exam_Aply_Start_UnAply(exam_id),
				applyExamHandler);
	}

	// 请求取消报名
	public void requestUnApplyExam(String exam_id) {
		RequestTask.task(RequestTask.getUrl("exam/unapply"),
				RequestParams.get_Exam_Aply_Start_UnAply(exam_id),
				unApplyExamHandler);
	}

	// 请求开始考试
	public void requesStartExam(String exam_id) {
		RequestTask.task(RequestTask.getUrl("exam/isbegin"),
				RequestParams.get_Exam_Aply_Start_UnAply(exam_id),
				startExamHandler);
	}

	// 解析正常详情数据
	public ExamDetailBean parseDetailBean(String json) {
		ExamDetailBean detailBean = null;
		try {
			detailBean = JsonUtils.parseToObjectBean(json,
					ExamDetailBean.class);
		} catch (Exception e) {
			// Failure is logged and null is returned, so detailExamSuccess can receive null.
			e.printStackTrace();
		}
		return detailBean;
	}

	// 解析开始考试数据
	public ExamIsBeginBean parseIsBeginBean(String json) {
		ExamIsBeginBean isBeginBean = null;
		try {
			isBeginBean = JsonUtils.parseToObjectBean(json,
					ExamIsBeginBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isBeginBean;
	}

	/**
	 * Each handler is built during field initialisation, so it binds to the Looper of the thread
	 * that constructs the controller; returning true marks every message as handled, including
	 * codes no case matches.
	 */
	private Handler detailHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				((ExamDetailActivity) activity)
						.detailExamSuccess(parseDetailBean((String) msg.obj));
			}
			return true;
		}
	});

	private Handler applyExamHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// In the three action handlers, 1 shows the dialog, 3 and 4 dismiss it and run the
			// success or failure path, and 7 dismisses it and toasts the server message. Any other
			// code is ignored.
			case 3:
				activity.loadDialog.loadDialogDismiss();
				((ExamDetailActivity) activity).applyExamSuccess();
				ToastUtils
						.show(activity,
								ResourceUtils
										.getString(R.string.exam_detail_bottom_exam_apply_success));
				break;
			case 4:
				activity.loadDialog.loadDialogDismiss();
				ToastUtils
						.show(activity,
								ResourceUtils
										.getString(R.string.exam_detail_bottom_exam_apply_fail));
				break;
			case 1:
				activity.loadDialog.loadDialogShow();
				break;
			case 7:
				activity.loadDialog.loadDialogDismiss();
				// Here msg.obj must be a BaseJson, whereas code 3 treats it as a String.
				ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
				break;
			}
			return true;
		}
	});

	private Handler unApplyExamHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case 3:
				activity.loadDialog.loadDialogDismiss();
				((ExamDetailActivity) activity).unApplyExamSuccess();
				ToastUtils
						.show(activity,
								ResourceUtils
										.getString(R.string.exam_detail_bottom_exam_unapply_success));
				break;
			case 4:
				activity.loadDialog.loadDialogDismiss();
				ToastUtils
						.show(activity,
								ResourceUtils
										.getString(R.string.exam_detail_bottom_exam_unapply_fail));
				break;
			case 1:
				activity.loadDialog.loadDialogShow();
				break;
			case 7:
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
				break;
			}
			return true;
		}
	});

	private Handler startExamHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// A null from parseIsBeginBean is passed straight to startExamSuccess.
			case 3:
				activity.loadDialog.loadDialogDismiss();
				((ExamDetailActivity) activity)
						.startExamSuccess(parseIsBeginBean((String) msg.obj));
				break;
			case 4:
				activity.loadDialog.loadDialogDismiss();
				ToastUtils
						.show(activity,
								ResourceUtils
										.getString(R.string.exam_detail_bottom_exam_start_fail));
				break;
			case 1:
				activity.loadDialog.loadDialogShow();
				break;
			case 7:
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
				break;
			}
			return true;
		}
	});

	// -------------------------------模拟考试详情里面的方法-----------------------------------

	// 请求详情信息
	public void requestSimuExamDetail(String exam_id) {
		RequestTask.task(RequestTask.getUrl("exam/simulate/detail"),
				RequestParams.get_Exam_Detail(exam_id), simuDetailHandler);
	}

	private Handler simuDetailHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			// The reply is parsed inline without a try block, so a parse exception propagates out
			// of handleMessage instead of yielding null as parseDetailBean does.
			switch (msg.what) {
			case 3:
				((SimuExamDetailActivity) activity)
						.updateSimlutaExam(JsonUtils.parseToObjectBean(
								(String) msg.obj, SimuExamDetailBean.class));
				break;
			}
			return true;
		}
	});
}
