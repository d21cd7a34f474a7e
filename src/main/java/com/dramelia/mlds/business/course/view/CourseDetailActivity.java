/*
 * Shows one course's detail, built from a CourseDetailBean passed in the launching intent. It
 * fills a header, a pager of five tab views and a bottom bar. The study button sends an
 * apply-to-study request through CourseDetailController. studyHandler receives the reply and
 * switches the header to the applied state. Results from child activities reload a single tab by
 * its index. The static chapterBeans and register_id fields share this course's chapter list and
 * registration id with other classes, and onDestroy clears the chapter lists.
 */
package com.dramelia.mlds.business.course.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dramelia.mlds.business.course.adapter.DetailBottomAdapter;
import com.dramelia.mlds.business.course.bean.CourseDetailBean;
import com.dramelia.mlds.business.course.bean.DetailChapterBean;
import com.dramelia.mlds.business.course.controller.CourseDetailController;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.activity.SimpleActivity;
import com.dramelia.mlds.common.base.adapter.TabAdapter;
import com.dramelia.mlds.common.base.bean.BaseJson;
import com.dramelia.mlds.common.base.bean.TabAdapterBean;
import com.dramelia.mlds.common.base.view.pager.SimplePagerChangelListener;
import com.dramelia.mlds.common.myview.imageview.scaleview.LogoImageView;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.FileUtils;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.ToastUtils;

import java.util.List;

public class CourseDetailActivity extends SimpleActivity implements
		TabAdapter.TabAdapterImpl {

	/** 记录从那个fragment进入此页面 */
	public final static String COURSE_TAG = "tag";
	/**
	 * Compared with the intent extra stored under COURSE_TAG. MYCOURSE_TAG always shows the
	 * applied (progress) header, whatever is_applied says.
	 */
	public final static String MYCOURSE_TAG = "1";
	public final static String ALLCOURSE_TAG = "0";

	/**
	 * Request codes checked in onActivityResult: DIR_TAG reloads tab 0 (chapters) and EXAM_TAG
	 * reloads tab 2 (exam).
	 */
	public static final int DIR_TAG = 0x0a;
	public static final int EXAM_TAG = 0x0b;

	private RatingBar courseScore;// 星级
	private Button courseStudy;// 学习
	private ProgressBar courseProgress; // 进度
	private TextView txtProcess;
	private ViewPager viewPager;

	// view data
	private CourseDetailBean detailBean;

	// controller
	private CourseDetailController controller;
	// adapater
	private TabAdapter tabAdapter;

	private DetailBottomAdapter bottomAdapter;
	private boolean isSearch; // 是否从搜索进入

	@Override
	public int getLayout() {
		return R.layout.course_activity_detail;
	}

	@SuppressLint("CutPasteId")
	@Override
	protected void initView() {
		courseScore = (RatingBar) findViewById(R.id.course_star);
		courseProgress = (ProgressBar) findViewById(R.id.course_jindu_progress); // 进度
		viewPager = (ViewPager) findViewById(R.id.course_detail_viewpage);
		/**学习 */
		courseStudy = (Button) findViewById(R.id.myStudy);
		txtProcess = (TextView) findViewById(R.id.course_jindu);
	}

	@Override
	protected void initEvent() {
		controller = new CourseDetailController(this);
		isSearch = getIntent().getBooleanExtra("course_detail_issearch",
				false);
		// The intent must carry this extra. Without it detailBean is null and the next line
		// throws.
		detailBean = (CourseDetailBean) getIntent().getSerializableExtra(
				"serializeEntity");
		// The registration id is copied into the static field so other classes can read it without
		// this activity.
		register_id = detailBean.getRegister_id();
		findViewById(R.id.back_btn).setOnClickListener(this);
		// 显示数据
		showHead();
		showTab();
		showBottom();
	}

	private void showHead() {
		setText(R.id.course_details_title, detailBean.getName());
		setText(R.id.course_details_type, R.string.course_detail_head_dir,
				detailBean.getCategory_name());
		setText(R.id.course_upload_person,
				R.string.course_detail_head_author,
				String.valueOf(detailBean.getPublish_name()));
		setText(R.id.course_time, R.string.course_detail_head_time,
				String.valueOf(detailBean.getCourse_hour()));
		setText(R.id.course_study_person,
				R.string.course_detail_head_nums,
				String.valueOf(detailBean.getStudy_num()));
		// The score arrives as a string, for example "4.5" gives 4.5 stars. A non-numeric value
		// throws NumberFormatException.
		courseScore.setRating(Float.parseFloat(detailBean.getScore()));// 星级

		/** 进度 **/
		courseProgress.setProgress(detailBean.getCompleted_rate());

		// The tag extra must be present because equals is called on it. Example: tag "0" with
		// is_applied 0 shows the study button with the not-yet-studied text.
		String tag = getIntent().getStringExtra(COURSE_TAG);
		int isApplied = detailBean.getIs_applied();

		if (tag.equals(MYCOURSE_TAG) || isApplied == 1) { // 我的课程
			hasAppleUI();
		} else { // 课程详情
			showBtnStudyCourse(View.VISIBLE, View.GONE, View.GONE);
			courseStudy.setText(ResourceUtils
					.getString(R.string.course_detail_head_unstudy));
			courseStudy.setEnabled(true);
		}
		// The listener is set in both branches, although the applied branch hides the button.
		courseStudy.setOnClickListener(this);
		// 设置课程封面图
		LogoImageView imageLogo = (LogoImageView) findViewById(R.id.course_icon);
		imageLogo.loadUrl(detailBean.getCover_url(),
				R.drawable.course_kcxq_photo_new); // 封面
	}

	private void showTab() {
		// The order of these class names fixes the tab indexes used by updateTabImpls: 0 chapters,
		// 1 brief, 2 exam, 3 discussion, 4 notes.
		tabAdapter = new TabAdapter(
				this,
				this,
				new TabAdapterBean(
						(ViewGroup) findViewById(R.id.lay_tab),
						new String[] {
								"com.dramelia.mlds.business.course.view.DetailDirView",
								"com.dramelia.mlds.business.course.view.DetailBriefView",
								"com.dramelia.mlds.business.course.view.DetailExamView",
								"com.dramelia.mlds.common.base.view.tabview.TabDisView",
								"com.dramelia.mlds.business.course.view.DetailNoteView" }));
		viewPager.setAdapter(tabAdapter);
		viewPager.setOnPageChangeListener(new SimplePagerChangelListener() {

			@Override
			public void onPageSelected(int position) {

			}
		});
	}

	private void showBottom() {
		bottomAdapter = new DetailBottomAdapter(this,
				(ViewGroup) findViewById(R.id.lay_bottom));
	}

	private void hasAppleUI() {
		showBtnStudyCourse(View.GONE, View.VISIBLE, View.VISIBLE);
		// The completion rate is shown as a percent string, for example 40 becomes "40%".
		txtProcess.setText(detailBean.getCompleted_rate() + "%");
		courseProgress.setProgress(detailBean.getCompleted_rate());
	}

	/**
	 * 学习按钮与进度的显示控制
	 */

	private void showBtnStudyCourse(int studyVis, int progressVis, int JinduVis) {
		courseStudy.setVisibility(studyVis);
		findViewById(R.id.progressBar_layout).setVisibility(progressVis);
		findViewById(R.id.course_jindu).setVisibility(JinduVis);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results reload tabs. The DIR_TAG check stands alone, while the comment,
		// note and exam checks form one else-if chain.
		if (resultCode == RESULT_OK) { // 判断返回状态
			/**判断是否重新获取目录列表数据*/
			if (requestCode == DIR_TAG) {
				tabAdapter.updateTabImpls(0);
			}

			/** 判断评论fragment是否刷新 */
			if (requestCode == 60001) {
				// The comment and note results reload their tab only when the returned intent
				// carries the matching true flag.
				if (data != null
						&& data.getBooleanExtra("hasNewCommend", false)) {
					tabAdapter.updateTabImpls(3);
				}
			}
			/** 判断笔记fragment是否刷新 */
			else if (requestCode == 60002) {
				if (data != null
						&& data.getBooleanExtra("hasNewNote", false)) {
					tabAdapter.updateTabImpls(4);
				}
			}
			/**判断是否重新获取考试成绩数据*/
			else if (requestCode == EXAM_TAG) {
				tabAdapter.updateTabImpls(2);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			ActivityUtils.finishActivity(this);
			break;
		case R.id.myStudy:
			// Without a network the request is not sent. Otherwise the reply is handed to
			// studyHandler.
			if (PhoneUtils.isNetworkOk(mContext)) { // network
				controller.requestStudy(detailBean.getMy_id(), studyHandler);
			} else { // unnetwork
				ToastUtils.show(mContext,
						ResourceUtils.getString(R.string.common_network_wrong));
			}
			break;
		}
	}

	// 使用章的方法学习课程
	public static List<DetailChapterBean> chapterBeans; // 全局的目录list
	public static String register_id;

	/**
	 * Reply codes: 1 shows the loading dialog, 3 is a successful apply with the JSON string in
	 * obj, 4 is a failed apply, and 7 carries a BaseJson whose message is shown.
	 */
	private Handler studyHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 加载中
				loadDialog.loadDialogShow();
				break;
			case 3: // 申请学习课程
				appleStudySuccess((String) msg.obj); // 申请学习成功方法
				loadDialog.loadDialogDismiss();
				ToastUtils.show(mContext, ResourceUtils
						.getString(R.string.course_detail_head_study_success)); // 申请学习课程成功
				break;
			case 4: // 申请学习课程
				loadDialog.loadDialogDismiss();
				ToastUtils.show(mContext, ResourceUtils
						.getString(R.string.course_detail_head_study_fail)); // 申请学习课程失败
				break;
			case 7:
				loadDialog.loadDialogDismiss();
				ToastUtils.show(mContext, ((BaseJson) msg.obj).getMsg());
				break;
			default:
				break;
			}
			return true;
		}
	});

	/**
	 * Updates the local bean so that later checks see the course as applied. For example,
	 * study_num 12 becomes 13 and is_applied becomes 1. It also reloads tab 2, the exam view,
	 * without switching to it.
	 */
	private void appleStudySuccess(String jsonStr) {
		register_id = controller.parseRegister_id(jsonStr);
		detailBean.setRegister_id(register_id);
		detailBean.setStudy_num(detailBean.getStudy_num() + 1);
		detailBean.setIs_applied(1);
		setText(R.id.course_study_person,
				R.string.course_detail_head_nums,
				String.valueOf(detailBean.getStudy_num()));
		hasAppleUI(); // 显示去学习ui
		tabAdapter.updateTabImplsNoClick(2); // 刷新考试tab
	}

	public CourseDetailBean getDetailBean() {
		return detailBean;
	}

	@Override
	public CourseDetailController getController() {
		return controller;
	}

	@Override
	public void setViewPagerItem(int item) {
		viewPager.setCurrentItem(item);
	}

	public RatingBar getCourseScore() {
		return courseScore;
	}

	public boolean isSearch() {
		return isSearch;
	}

	@Override
	public void continuRequest() {
		super.continuRequest();
		// Runs the base class's continuation first, then resumes the controller's study of the
		// course.
		controller.continuStudyCourse();
	}

	public ProgressBar getCourseProgress() {
		return courseProgress;
	}

	public TextView getTxtProcess() {
		return txtProcess;
	}

	/**
	 * Downloaded course documents are deleted, and both static chapter lists are cleared so the
	 * next detail page cannot see this course's chapters.
	 */
	@Override
	protected void onDestroy() {
		/** 删除此课程已下载的文档 */
		FileUtils.deleteCourseDocDownload(this);
		chapterBeans = null; // 清空目录
		DetailDloadActivity.chapterBeans = null; // 清除缓存目录
		super.onDestroy();
	}

	public void setDetailBean(CourseDetailBean detailBean) {
		this.detailBean = detailBean;
	}

	public DetailBottomAdapter getBottomAdapter() {
		return bottomAdapter;
	}

	/** 学习进度保存后重新获取目录，学过的小节才显示为已学 */
	public void refreshDir() {
		// Index 0 is the DetailDirView tab.
		tabAdapter.updateTabImplsNoClick(0);
	}
}
