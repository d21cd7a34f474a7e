/*
 * Chapter tab of the course detail page. It requests the course's chapter directory and shows it
 * in an expandable list of chapters and sections. The first initEvent builds the view and sends a
 * request, and each later updateView sends a new request. Every request carries a sequence number
 * in dirAsked, so only the newest reply reaches dirHandler. Parsed chapters are published through
 * CourseDetailActivity.chapterBeans. Tapping a section records its chapter id in scrom_id and
 * starts study through the controller.
 */
package com.dramelia.mlds.business.course.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.dramelia.mlds.business.course.adapter.DetailDirAdapter;
import com.dramelia.mlds.business.course.bean.DetailChapterBean;
import com.dramelia.mlds.business.course.bean.DetailSectionBean;
import com.dramelia.mlds.business.course.controller.CourseDetailController;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.view.layout.BaseTabView;
import com.dramelia.mlds.common.base.view.prompt.BasePromptView;
import com.dramelia.mlds.common.utils.ListUtils;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.StringUtils;

import java.util.List;

/**
 * 详情章节
 */
public class DetailDirView extends BaseTabView implements
		ExpandableListView.OnChildClickListener {

	private ExpandableListView listView;
	private DetailDirAdapter adapter;
	private List<DetailChapterBean> chapterBeans;
	// activity
	private CourseDetailActivity activity;
	private CourseDetailController controller;
	private BasePromptView promptView;
	/** 目录请求的次数：只显示最后一次请求的答复 */
	private int dirAsked;

	/**
	 * Reset to empty on each first load, then set to the first chapter's id on the first
	 * successful load and to the tapped chapter's id on each section tap.
	 */
	public static String scrom_id; // 类静态变量
	
	@Override
	public int getLayout() {
		return R.layout.course_view_detail_dir;
	}

	@Override
	public void initEvent() {
		if (!isLoadData) {
			scrom_id = "";
			isLoadData = true;
			activity = (CourseDetailActivity) mContext;
			controller = activity.getController();
			
			// The prompt view is added at MATCH_PARENT size (-1, -1) over the list and is hidden
			// once chapters are shown.
			promptView = new BasePromptView(mContext, this);
			((RelativeLayout) baseView).addView(promptView.getPromptView(),
					-1, -1);

			listView = (ExpandableListView) baseView
					.findViewById(R.id.ExpandlistView);
			listView.setOnChildClickListener(this);
			listView.setDivider(null);
			// When offline, isLoadData is already true, so a later updateView sends a request
			// instead of initializing again.
			if (!PhoneUtils.isNetworkOk(mContext)) {
				promptView.displayNetworkError();
			} else {
				final int asked = ++dirAsked;
				controller.requestScormDir(
						activity.getDetailBean().getMy_id(), new Handler() {
							@Override
							public void handleMessage(Message msg) {
								if (asked == dirAsked) {
									dirHandler.dispatchMessage(msg);
								}
							}
						});
			}
		}
	}

	/**
	 * Reply codes: 1 shows a loading prompt on a white background, 3 carries the JSON string, and
	 * 4 and 7 both show a service error.
	 */
	private Handler dirHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 加载中
				promptView.getLayoutPrompt().setBackgroundColor(
						ResourceUtils.getColor(R.color.white));
				promptView.displayLoad();
				break;
			case 3: // 请求成功
				requestSuccess((String) msg.obj);
				break;
			case 4:
				promptView.displayServiceError();
				break;
			case 7:
				promptView.displayServiceError();
				break;
			default:
				break;
			}
			return true;
		}
	});

	private void requestSuccess(String jsonStr) {
		chapterBeans = ((CourseDetailActivity) mContext).getController()
				.parseScormDir(jsonStr);

		if (chapterBeans != null && chapterBeans.size() > 0) {
			// The first chapter's id is stored only when no chapter has been chosen yet, so a
			// reload keeps the last tapped chapter.
			if (StringUtils.isEmpty(scrom_id)) { // 首次进入
				scrom_id = chapterBeans.get(0).getMy_id(); // 保存第一条数据的id
			}
			CourseDetailActivity.chapterBeans = chapterBeans; // 保存到详情activity
		}

		// An empty reply string or an empty or null parsed list shows the empty prompt instead of
		// the list.
		if (StringUtils.isEmpty(jsonStr) || ListUtils.isEmpty(chapterBeans)) {
			promptView.displayEmpty();
		} else { // 显示ui

			adapter = new DetailDirAdapter(mContext, chapterBeans, controller);
			listView.setAdapter(adapter);

			// Read right after the adapter is set, before any group is expanded, so it counts only
			// the group rows.
			int groupCount = listView.getCount();
			// 清空默认箭头
			listView.setGroupIndicator(null);

			// Only chapters with more than one section are expanded. A chapter with a single
			// section stays collapsed.
			for (int i = 0; i < groupCount; i++) {
				// 展开指定项，避免手动频繁操作
				if (chapterBeans.get(i) != null
						&& chapterBeans.get(i).getItemlist() != null
						&& chapterBeans.get(i).getItemlist().size() > 1) {
					listView.expandGroup(i);
				}
			}
			promptView.getPromptView().setVisibility(View.GONE);
		}
	}

	/**
	 * Passes the tapped chapter and section to the study controller. Returning false leaves the
	 * click unconsumed.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// 点击小节
		scrom_id = chapterBeans.get(groupPosition).getMy_id();
		activity.getController()
				.getStudyController()
				.studyCourse(chapterBeans.get(groupPosition),
						(DetailSectionBean) chapterBeans.get(groupPosition)
								.getItemlist().get(childPosition));
		return false;
	}

	@Override
	public void updateView() {
		// The first call runs the full setup. Later calls only send a new request, which
		// supersedes any request still pending.
		if (!isLoadData) {
			initEvent();
		} else {
			// A reply to an earlier request (asked before the study was saved) may come last.
			final int asked = ++dirAsked;
			controller.requestScormDir(activity.getDetailBean().getMy_id(),
					new Handler() {
						@Override
						public void handleMessage(Message msg) {
							if (asked == dirAsked) {
								dirHandler.dispatchMessage(msg);
							}
						}
					});
		}
	}
}
