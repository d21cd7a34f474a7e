/*
 * Wires the tab strip at the bottom of a course detail screen. Each child tab gets a listener that
 * highlights it and starts discussion, scoring, notes or download. Every action first checks
 * through isAppleStudy that the learner has applied to the course, showing a toast otherwise.
 * Discussion, notes and download store the activity's controller in SimpleActivity.controllerImpl
 * before launching their activity for a result under DIS_TAG, NOTE_TAG or DOWN_TAG. Scoring opens
 * a ScorePopupWindow whose clickResult callback sends the score, and sendScoreHandler updates the
 * detail bean and rating bar on the reply.
 */
package com.dramelia.mlds.business.course.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramelia.mlds.business.course.view.CourseDetailActivity;
import com.dramelia.mlds.business.course.view.DetailDisActivity;
import com.dramelia.mlds.business.course.view.DetailDloadActivity;
import com.dramelia.mlds.business.course.view.DetailNoteActivity;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.activity.SimpleActivity;
import com.dramelia.mlds.common.base.bean.BaseJson;
import com.dramelia.mlds.common.myview.popupwindow.ScorePopupWindow;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情页面(底部tab的点击事件)
 * 
 */
public class DetailBottomAdapter implements ScorePopupWindow.ScoreClick{
	
	// 讨论回调的标识
	public static final int DIS_TAG = 60001;

	// 笔记回调的标识
	public static final int NOTE_TAG = 60002;

	// 下载回调的标识
	public static final int DOWN_TAG = 60003;

	private CourseDetailActivity activity;

	private ScorePopupWindow scorePopup;

	/**
	 * One entry per tab, in child order; each listener's index points into this list.
	 */
	private List<ViewGroup> bottomViews = new ArrayList<ViewGroup>();

	public DetailBottomAdapter(CourseDetailActivity activity,
			ViewGroup tabParent) {
		this.activity = activity;

		// Every child of tabParent must be a ViewGroup whose child 0 is the icon and child 1 a
		// TextView, or the casts here and in onClick throw ClassCastException.
		for (int i = 0; i < tabParent.getChildCount(); i++) {
			tabParent.getChildAt(i).setOnClickListener(
					new BottomOnClickListener(i));
			bottomViews.add((ViewGroup) tabParent.getChildAt(i));
		}
	}

	private class BottomOnClickListener implements View.OnClickListener {

		private int item;

		public BottomOnClickListener(int i) {
			item = i;
		}

		@Override
		public void onClick(View v) {
			// All tabs are cleared first, so exactly one remains selected after the click.
			for (ViewGroup viewGroup : bottomViews) {
				viewGroup.getChildAt(0).setSelected(false);
				((TextView) viewGroup.getChildAt(1)).setTextColor(ResourceUtils
						.getColor(R.color.title_down_noChoose_color));
			}
			bottomViews.get(item).getChildAt(0).setSelected(true);
			((TextView) bottomViews.get(item).getChildAt(1)).setTextColor(ResourceUtils
					.getColor(R.color.title_down_choose_color));

			// Dispatch uses the view id, not the index, so a tab whose id matches none of the
			// cases is highlighted but starts nothing.
			switch (v.getId()) {
			// 讨论
			case R.id.layout_course_detail_commend:
				if (isAppleStudy(ResourceUtils.getString(R.string.course_detail_head_study_nostart_hint1))) {
					// The controller goes into a static field just before launching, overwriting
					// whatever an earlier launch stored.
					SimpleActivity.controllerImpl = activity.getController();
					Intent intent = new Intent(activity, DetailDisActivity.class);
					intent.putExtra("course_id", activity.getDetailBean()
							.getMy_id());
					activity.startActivityForResult(intent, DIS_TAG);
				}
				break;
			// 评分
			case R.id.layout_course_detail_score:

				if (isAppleStudy(ResourceUtils.getString(R.string.course_detail_head_study_nostart_hint2))) {
					// Only an unscored course (is_scored 0) opens the popup; any other value shows
					// the already-scored toast.
					if (activity.getDetailBean().getIs_scored() == 0) {
						// The popup is built on the first score click and reused on later ones.
						if (scorePopup == null) {
							scorePopup = new ScorePopupWindow(
									activity,
									ResourceUtils
											.getString(R.string.course_detail_bottom_score_title),
									DetailBottomAdapter.this);
						}
						scorePopup
								.showPopup(activity.findViewById(R.id.course_detail_main));
					} else {
						ToastUtils
								.show(activity,
										ResourceUtils.getString(R.string.course_detail_bottom_score_finish));
					}
				}
				break;
			// 笔记
			case R.id.layout_course_detail_notepad:
				if (isAppleStudy(ResourceUtils.getString(R.string.course_detail_head_study_nostart_hint3))) {
					SimpleActivity.controllerImpl = activity.getController();
					Intent i = new Intent(activity, DetailNoteActivity.class);
					i.putExtra("register_id", activity.getDetailBean()
							.getRegister_id());
					i.putExtra("type", 0);
					activity.startActivityForResult(i, NOTE_TAG);
				}
				break;
			// 下载
			case R.id.layout_course_detail_download:
				if (isAppleStudy(ResourceUtils.getString(R.string.course_detail_head_study_nostart_hint4))) {
					// Download also needs a working network; without one, only a toast is shown.
					if (PhoneUtils.isNetworkOk(activity)) {
						SimpleActivity.controllerImpl = activity.getController();
						Intent downloadIntent = new Intent(activity,
								DetailDloadActivity.class);
						downloadIntent.putExtra("course_id", activity.getDetailBean()
								.getMy_id());
						downloadIntent.putExtra("cover_url", activity.getDetailBean()
								.getCover_url());
						downloadIntent.putExtra("description", activity.getDetailBean()
								.getDescription());
						downloadIntent.putExtra("name", activity.getDetailBean()
								.getName());
						activity.startActivityForResult(downloadIntent, DOWN_TAG);
					} else {
						ToastUtils.show(activity, activity.preStr(R.string.common_network_wrong));
					}
				}
				break;
			}
		}
	}
	/**
	 * 判断学员是否开始学习
	 * @param replaceStr  提示消息
	 * @return boolean   true:已经开始学习
	 */
	private boolean isAppleStudy(String replaceStr){
		// Only is_applied equal to 1 counts as started. Otherwise the shared not-started message
		// has its %s replaced by the hint the calling tab passes in, so each tab shows its own
		// text.
		boolean started = true;
		if (activity.getDetailBean().getIs_applied() != 1) {
			ToastUtils.show(
					activity,
					ResourceUtils.getString(R.string.course_detail_head_study_nostart)
							.replace("%s", replaceStr));
			started = false;
		}
		return started;
	}
	
	/**
	 * Score picked in the popup, kept until the reply arrives so the success branch can put it on
	 * the rating bar.
	 */
	private int courese_score;
	
	/**
	 * Created without a Looper, so it runs on the looper of the thread that builds this adapter,
	 * and that thread must have one.
	 */
	private Handler  sendScoreHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// 成功
			case 3:
				// Marking the bean scored makes a later click on the score tab show the
				// already-scored toast instead of the popup.
				activity.getDetailBean().setIs_scored(1);
				activity.getCourseScore().setRating(courese_score);
				ToastUtils
						.show(activity,
								ResourceUtils.getString(R.string.course_detail_bottom_score_success));
				break;
			// 失败
			case 4:
				ToastUtils.show(activity,ResourceUtils.getString(R.string.course_detail_bottom_score_fail));
				break;
			// 处理错误信息
			case 7:
				// This case reads msg.obj as a BaseJson and shows its message text.
				ToastUtils.show(activity,
						((BaseJson) msg.obj).getMsg());
				break;
			}
			return true;
		}
	});


	@Override
	public void clickResult(int score) {
		// Stored before the request so the success branch of sendScoreHandler can use it; a 4
		// picked here shows 4 on the course score bar.
		courese_score = score;
		activity.getController().requestSendScore(activity.getDetailBean().getOffering_id(),score, sendScoreHandler);
	}
}
