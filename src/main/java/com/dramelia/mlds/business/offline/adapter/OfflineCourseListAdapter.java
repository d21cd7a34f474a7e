/*
 * Backs an expandable list of offline course chapters and their sections, showing each section's
 * download progress, state icon, studied mark and delete checkbox. The constructor inflates one
 * view per chapter and per section up front and keys the views and holders by id in maps, so the
 * view callbacks return the same cached view for an id and ignore convertView. Tapping a section's
 * icon starts or pauses downloads through OfflineDownloadService and the host activity, so the
 * context must be an OfflineCourseListActivity. Broadcasts routed through download_Broadcast
 * update the beans and the cached views in place. The states used are "download", "pause",
 * "waitting" and "finish".
 */
package com.dramelia.mlds.business.offline.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.offline.bean.OfflineCourseChapterBean;
import com.dramelia.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.dramelia.mlds.business.offline.controller.OfflineDownloadService;
import com.dramelia.mlds.business.offline.view.OfflineCourseListActivity;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressLint("InflateParams")
public class OfflineCourseListAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private List<OfflineCourseChapterBean> parentBeans;
	private LayoutInflater inflater;
	private boolean isOpenDelete = false;//判断当前列表是否处于可删除状态
	/**
	 * Set when a section renders or starts in "download" state and cleared to "" on pause or
	 * finish; null or empty means nothing is downloading.
	 */
	private String current_download_id;//当前正在下载的资源id
	/**
	 * All the maps below are filled once in initView, keyed by parent_id or child_id, so a
	 * repeated id keeps only the last view and bean seen for it.
	 */
	private Map<String, ViewHolderParent> ParentHolders = new HashMap<String, ViewHolderParent>();//一级列表view的holder
	private Map<String, View> ParentViews = new HashMap<String, View>();//一级列表的view
	private Map<String, ViewHolderChild> ChildHolders = new HashMap<String, ViewHolderChild>();//二级列表view的holder
	private Map<String, View> ChildViews = new HashMap<String, View>();//二级列表的view
	private Map<String, OfflineCourseSectionBean> CourseDirChildBeans = new HashMap<String, OfflineCourseSectionBean>();//二级列表的数据

	/**
	 * Keeps the caller's list itself; sections added to it after construction have no cached
	 * holder, so getChildView would find none for them.
	 */
	public OfflineCourseListAdapter(Context context,
			List<OfflineCourseChapterBean> parentBeans) {
		this.mContext = context;
		this.parentBeans = parentBeans;
		inflater = LayoutInflater.from(context);
		initView();
	}

	/**
	 * 将视图view和数据对应，以id为key存在map集合中，要一对一
	 */
	private void initView() {
		for (OfflineCourseChapterBean courseDirParentBean : parentBeans) {
			String parent_id = courseDirParentBean.getParent_id();
			List<OfflineCourseSectionBean> courseDirChildBeans = courseDirParentBean
					.getChildBeans();
			// Inflated with a null root because the view is cached here rather than attached, and
			// it is handed to the list later.
			View parentView = inflater.inflate(R.layout.offline_course_group,
					null);
			ParentViews.put(parent_id, parentView);
			ViewHolderParent parentHolder = new ViewHolderParent();
			parentHolder.textChapter = (TextView) parentView
					.findViewById(R.id.course_group_dir_zhang);
			parentHolder.chapterTitle = (TextView) parentView
					.findViewById(R.id.course_group_dir_title);
			ParentHolders.put(parent_id, parentHolder);

			for (OfflineCourseSectionBean courseDirChildBean : courseDirChildBeans) {
				View childView = inflater.inflate(
						R.layout.offline_course_group_list, null);
				ViewHolderChild childHolder = new ViewHolderChild();
				childHolder.textSection = (TextView) childView
						.findViewById(R.id.course_sub_dir_jie);
				childHolder.sectionName = (TextView) childView
						.findViewById(R.id.course_sub_dir_title);
				childHolder.txtFileSize = (TextView) childView
						.findViewById(R.id.course_download_size);
				childHolder.txtFilePreSize = (TextView) childView
						.findViewById(R.id.course_download_presize);
				childHolder.download_pb = (ProgressBar) childView
						.findViewById(R.id.download_pb);
				childHolder.pause = (ImageView) childView
						.findViewById(R.id.pause_delete);
				childHolder.check_download = (CheckBox) childView
						.findViewById(R.id.delete);
				childHolder.studyLabel = (ImageView) childView
						.findViewById(R.id.course_sub_dir_jindu);
				String child_id = courseDirChildBean.getChild_id();
				CourseDirChildBeans.put(child_id, courseDirChildBean);
				ChildHolders.put(child_id, childHolder);
				ChildViews.put(child_id, childView);
			}
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return parentBeans.get(groupPosition).getChildBeans()
				.get(childPosition);
	}

	/**
	 * Ids are plain positions and hasStableIds returns false, so ids are not tied to sections.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}

	/**
	 * Rebinds the cached view for this child_id from the bean on every call and attaches fresh
	 * listeners, replacing the ones from earlier calls on the same shared view.
	 */
	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final OfflineCourseSectionBean childBean = (OfflineCourseSectionBean) getChild(
				groupPosition, childPosition);
		final String user_id = childBean.getUser_id();
		final String child_id = childBean.getChild_id();
		final ViewHolderChild viewHolder = ChildHolders.get(child_id);
		convertView = ChildViews.get(child_id);
		getChildrenCount(groupPosition);
		viewHolder.sectionName.setText(childBean.getName());
		// Builds the section label from the bean's control number, e.g. 3 gives "第3节".
		viewHolder.textSection.setText("第" + childBean.getControl_no() + "节");
		final String state = childBean.getDown_state();
		String type = childBean.getType();
		// Only types "m" and "p" show size and progress; any other type hides them and resets
		// progress to zero.
		if (type.equals("m")
				|| type.equals("p")) {
			int compeleteSize = childBean.getCompeleteSize();
			float size = childBean.getSize();
			float showSize = childBean.getShowSize();
			// For example, 1536 completed bytes give 1.5 KB, so the text reads "1.5KB / ".
			String[] completeSizeUnit = formatSize(compeleteSize);
			viewHolder.txtFilePreSize.setText(completeSizeUnit[0]
					+ completeSizeUnit[1] + " / ");
			viewHolder.txtFileSize.setText(showSize + childBean.getSizeUnit());
			if (size > 0) {
				viewHolder.txtFileSize.setVisibility(View.VISIBLE);
			} else {
				viewHolder.txtFileSize.setVisibility(View.INVISIBLE);
			}
			// The bar's max is the size cast to int while progress is the completed byte count, so
			// size must be in bytes for the bar to fill; a size of 0 also hides the total.
			viewHolder.download_pb.setMax((int) size);
			viewHolder.download_pb.setProgress(compeleteSize);
			if (state.equals("download")) {
				viewHolder.pause.setVisibility(View.VISIBLE);
				viewHolder.pause.setBackgroundDrawable(mContext
						.getResources().getDrawable(R.drawable.course_play));
				viewHolder.download_pb.setVisibility(View.VISIBLE);
				viewHolder.txtFilePreSize.setVisibility(View.VISIBLE);
				// Remembers this section so that a click on another section can later demote it to
				// "waitting".
				current_download_id = child_id;
			} else if (state.equals("pause") || state.equals("waitting")) {
				viewHolder.pause.setVisibility(View.VISIBLE);
				if (state.equals("pause")) {
					viewHolder.pause.setBackgroundDrawable(mContext
							.getResources().getDrawable(R.drawable.course_off));
				} else if (state.equals("waitting")) {
					viewHolder.pause
							.setBackgroundDrawable(mContext.getResources()
									.getDrawable(R.drawable.course_cache));
				}
				viewHolder.txtFilePreSize.setVisibility(View.VISIBLE);
				viewHolder.download_pb.setVisibility(View.VISIBLE);
			} else if (state.equals("finish")) {
				viewHolder.download_pb.setVisibility(View.INVISIBLE);
				viewHolder.txtFilePreSize.setVisibility(View.INVISIBLE);
				viewHolder.pause.setVisibility(View.INVISIBLE);
			}
		} else {
			viewHolder.pause.setVisibility(View.INVISIBLE);
			viewHolder.download_pb.setVisibility(View.INVISIBLE);
			viewHolder.txtFilePreSize.setVisibility(View.INVISIBLE);
			viewHolder.txtFileSize.setVisibility(View.INVISIBLE);
			viewHolder.download_pb.setProgress(0);
		}

		String isStudy = childBean.getIsStudy();
		if (isStudy.equals("studyed")) {
			viewHolder.studyLabel.setVisibility(View.VISIBLE);
		} else {
			viewHolder.studyLabel.setVisibility(View.INVISIBLE);
		}
		// Runs after the type branch and so sets the icon's final visibility: hidden in delete
		// mode, otherwise shown for every state but "finish", whatever the type.
		if (isOpenDelete) {
			viewHolder.pause.setVisibility(View.INVISIBLE);
			viewHolder.check_download.setVisibility(View.VISIBLE);
		} else {
			if (state.equals("finish")) {
				viewHolder.pause.setVisibility(View.INVISIBLE);
			} else
				viewHolder.pause.setVisibility(View.VISIBLE);
			viewHolder.check_download.setVisibility(View.INVISIBLE);
		}

		// 点击pause时的事件处理
		viewHolder.pause.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a network, only a toast is shown and no state changes.
				if (PhoneUtils.isNetworkOk(mContext)) {
					// Reads the state again at click time, because broadcasts may have changed the
					// bean since the listener was attached.
					String state = childBean.getDown_state();
					if (state.equals("pause") || state.equals("waitting")) {
						childBean.setDown_state("download");
						// Only one section downloads at a time: a different current download is
						// first set to "waitting" before this one starts.
						if (!TextUtils.isEmpty(current_download_id)
								&& !current_download_id.equals(child_id))
							stopDownload(user_id, current_download_id,
									"waitting");
						startMyDownload(childBean);// 开始下载
						current_download_id = childBean.getChild_id();
					} else if (state.equals("download")) {
						// Pausing clears the current id and asks the activity to start the next
						// waiting section of the same user and course.
						childBean.setDown_state("pause");
						stopDownload(user_id, childBean.getChild_id(), "pause");
						current_download_id = "";
						startWaitingDownload(childBean.getUser_id(),
								childBean.getCourse_id());

					}
				} else
					ToastUtils.show(mContext,
							ResourceUtils.getString(R.string.common_network_wrong));
			}
		});

		viewHolder.check_download.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				childBean.setSelectDelete(isChecked);

			}
		});
		// Restores the box from the bean; because the listener is already attached, any change
		// writes the same value back into the bean.
		viewHolder.check_download.setChecked(childBean.isSelectDelete());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return parentBeans.get(groupPosition).getChildBeans().size();
	}

	@Override
	public Object getGroup(int groupPosition) {

		return parentBeans.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return parentBeans.size();
	}

	@Override
	public int getGroupTypeCount() {
		// Each group position is its own view type, so the type count equals the number of groups.
		return parentBeans.size();
	}

	@Override
	public int getGroupType(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Returns the chapter's cached header view; any exception while binding its texts is printed
	 * and the view is still returned.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		OfflineCourseChapterBean parentBean = parentBeans.get(groupPosition);
		String parent_id = parentBean.getParent_id();
		ViewHolderParent viewHolder = ParentHolders.get(parent_id);
		convertView = ParentViews.get(parent_id);
		try {
			String name = parentBean.getName();
			viewHolder.chapterTitle.setText(name);
			viewHolder.textChapter.setText("第" + parentBean.getSortId() + "章");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The header is hidden every time it is returned, so chapters take no visible row and only
		// their sections show.
		convertView.setVisibility(View.GONE);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {

		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {

		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {

		super.onGroupExpanded(groupPosition);
	}

	@Override
	public boolean isEmpty() {

		// Reports non-empty even when there are no chapters.
		return false;
	}

	@Override
	public boolean areAllItemsEnabled() {

		return false;
	}

	/**
	 * 添加一个到离线服务中下载
	 */
	private void startMyDownload(OfflineCourseSectionBean downBean) {
		ViewHolderChild currentHolder = ChildHolders.get(downBean
				.getChild_id());
		if (currentHolder != null) {
			ImageView pause = currentHolder.pause;
			if (pause != null) {
				pause.setBackgroundDrawable(mContext.getResources().getDrawable(
						R.drawable.course_play));
			}
			Intent download_Service = new Intent(mContext,
					OfflineDownloadService.class);
			download_Service.putExtra("downBean", downBean);
			mContext.startService(download_Service);
		}
	}

	/**
	 * 继续该用户该课程下的下一个下载
	 */
	private void startWaitingDownload(String user_id, String course_id) {
		((OfflineCourseListActivity) mContext).nextDownload(user_id, course_id);
	}

	/**
	 * 停止下载，暂停或等待中
	 */
	private void stopDownload(String user_id, String downFile_id,
			String pauseOrWaitting) {

		ViewHolderChild currentHolder = ChildHolders.get(downFile_id);
		if (currentHolder != null) {

			OfflineCourseSectionBean childBean = CourseDirChildBeans
					.get(downFile_id);
			if (childBean != null) {
				childBean.setDown_state(pauseOrWaitting);
			}
			ImageView pause = currentHolder.pause;
			if (pause != null) {
				if (pauseOrWaitting.equals("pause")) {
					pause.setBackgroundDrawable(mContext.getResources()
							.getDrawable(R.drawable.course_off));
				} else if (pauseOrWaitting.equals("waitting")) {
					pause.setBackgroundDrawable(mContext.getResources()
							.getDrawable(R.drawable.course_cache));
				}
			}
			((OfflineCourseListActivity) mContext).stopDownload(user_id,
					downFile_id, pauseOrWaitting);
		}
	}




	/**
	 * 下载广播回调
	 */
	public synchronized void download_Broadcast(String type,
			Intent broadcastIntent) {

		// Dispatches on the broadcast type; any type other than these four is ignored.
		if (type.equals("startdown")) {
			startDownload_Broadcast(broadcastIntent);
		} else if (type.equals("download")) {
			updateDownload_Broadcast(broadcastIntent);
		} else if (type.equals("finish")) {
			finishDownload_Broadcast(broadcastIntent);
		} else if (type.equals("pause")) {
			stopDownload_Broadcast(broadcastIntent);
		}
	}

	// 接收到下载进度更新的广播
	public synchronized void updateDownload_Broadcast(Intent broadcastIntent) {
		if (broadcastIntent != null) {
			Bundle bundle = broadcastIntent.getExtras();
			String child_id = bundle.getString("downFile_id");
			int length = bundle.getInt("length");
			OfflineCourseSectionBean childBean = CourseDirChildBeans
					.get(child_id);
			ViewHolderChild currentHolder = ChildHolders.get(child_id);
			if (childBean != null) {
				int compeleteSize = childBean.getCompeleteSize();
				compeleteSize += length;
				childBean.setCompeleteSize(compeleteSize);
			}
			if (currentHolder != null) {
				ProgressBar progressBar = currentHolder.download_pb;
				TextView textView = currentHolder.txtFilePreSize;
				if (progressBar != null && textView != null) {
					progressBar.incrementProgressBy(length);
					String[] compeleteSizeUnit = formatSize(childBean
							.getCompeleteSize());
					textView.setText(compeleteSizeUnit[0]
							+ compeleteSizeUnit[1] + " / ");
					// For example, max 1000 and progress 900 with length 100 reach 1000, so the
					// bar, size text and icon are hidden.
					if (progressBar.getProgress() >= progressBar.getMax()) {
						progressBar.setVisibility(View.INVISIBLE);
						textView.setVisibility(View.INVISIBLE);
						ImageView button = currentHolder.pause;
						if (button != null) {
							button.setVisibility(View.INVISIBLE);
						}
					}
				}

			}
		}
	}

	// 接受开始下载的广播
	public synchronized void startDownload_Broadcast(Intent broadcastIntent) {
		if (broadcastIntent != null) {
			Log.i("此处操作：", "接收开始下载广播...");
			String child_id = broadcastIntent.getExtras().getString(
					"downFile_id");
			// Keeps the current id in step with what the service actually started, which may
			// differ from the section last tapped.
			current_download_id = child_id;
			ViewHolderChild currentHolder = ChildHolders.get(child_id);
			if (currentHolder != null) {
				ImageView button = currentHolder.pause;
				if (button != null) {
					button.setBackgroundDrawable(mContext.getResources()
							.getDrawable(R.drawable.course_play));
				}
			}
			OfflineCourseSectionBean childBean = CourseDirChildBeans
					.get(child_id);
			if (childBean != null) {
				childBean.setDown_state("download");
			}
		}
	}

	// 接收到下载完成的广播
	public synchronized void finishDownload_Broadcast(Intent broadcastIntent) {
		if (broadcastIntent != null) {
			Log.i("此处操作：", "接收下载完毕广播...");
			if (broadcastIntent != null) {
				String child_id = broadcastIntent.getExtras().getString(
						"downFile_id");
				// A finished section is no longer the current download, which a later start
				// would otherwise set back to "waitting".
				if (child_id.equals(current_download_id)) {
					current_download_id = "";
				}
				// The bar and text are hidden only if the bar is already full; otherwise they stay
				// visible until getChildView rebinds the view and the "finish" branch hides them.
				OfflineCourseSectionBean childBean = CourseDirChildBeans
						.get(child_id);
				if (childBean != null) {
					childBean.setDown_state("finish");
				}
				ViewHolderChild currentHolder = ChildHolders.get(child_id);
				if (currentHolder != null) {
					ProgressBar progressBar = currentHolder.download_pb;
					TextView textView = currentHolder.txtFilePreSize;
					if (progressBar != null && textView != null) {
						if (progressBar.getProgress() >= progressBar.getMax()) {
							progressBar.setVisibility(View.INVISIBLE);
							textView.setVisibility(View.INVISIBLE);
							ImageView button = currentHolder.pause;
							if (button != null) {

								button.setVisibility(View.INVISIBLE);
							}
						}
					}
				}
			}
		}
	}

	// 接受暂停下载或等待下载
	public synchronized void stopDownload_Broadcast(Intent broadcastIntent) {
		if (broadcastIntent != null) {
			Log.i("此处操作：", "接收暂停下载广播...");
			if (broadcastIntent != null) {
				Bundle bundle = broadcastIntent.getExtras();
				String child_id = bundle.getString("downFile_id");
				// The "down_state" extra is "pause" or "waitting" and picks the icon; any other
				// value changes the bean's state but leaves the icon as it is.
				String down_state = bundle.getString("down_state");
				OfflineCourseSectionBean childBean = CourseDirChildBeans
						.get(child_id);
				ImageView button = null;
				ViewHolderChild currentHolder = ChildHolders.get(child_id);
				if (childBean != null) {
					childBean.setDown_state(down_state);
					button = currentHolder.pause;
					if (button != null) {
						if (down_state.equals("pause")) {
							button.setBackgroundDrawable(mContext
									.getResources().getDrawable(
											R.drawable.course_off));
						} else if (down_state.equals("waitting")) {
							button.setBackgroundDrawable(mContext
									.getResources().getDrawable(
											R.drawable.course_cache));
						}
					}
				}
				if (currentHolder != null) {
					ProgressBar progressBar = currentHolder.download_pb;
					TextView textView = currentHolder.txtFilePreSize;
					if (progressBar != null && textView != null) {
						// A section stopped with a full bar is treated as done, and its progress
						// widgets and icon are hidden.
						if (progressBar.getProgress() >= progressBar.getMax()) {
							progressBar.setVisibility(View.INVISIBLE);
							textView.setVisibility(View.INVISIBLE);
							if (button != null) {
								button.setVisibility(View.INVISIBLE);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 将字节数格式化为KB或MB，返回数值和单位
	 */
	@SuppressLint("DefaultLocale")
	private String[] formatSize(int fileSize) {
		String[] complete = new String[2];
		float tempSize = fileSize / 1024f;
		float size = 0;
		if (tempSize > 0 && tempSize < 1024) {
			size = Float.parseFloat(String.format(Locale.US, "%.2f", tempSize));
			complete[1] = "KB";
		} else if (tempSize >= 1024) {
			size = tempSize / 1024f;
			size = Float.parseFloat(String.format(Locale.US, "%.2f", size));
			complete[1] = "MB";
		} else {
			size = 0;
			complete[1] = "KB";
		}
		// Float-to-string drops trailing zeros, so 1.50 shows as "1.5".
		complete[0] = size + "";
		return complete;
	}

	/**
	 * 打开或者取消删除，两种图标进行切换
	 */
	public void selectDelete(boolean isChecked) {
		isOpenDelete = isChecked;
		if (isOpenDelete) {
			for (String child_id : ChildHolders.keySet()) {
				ViewHolderChild childHolder = ChildHolders.get(child_id);
				childHolder.check_download.setVisibility(View.VISIBLE);
				childHolder.check_download.setChecked(false);
				childHolder.pause.setVisibility(View.INVISIBLE);
			}
		} else {
			for (String child_id : ChildHolders.keySet()) {
				ViewHolderChild childHolder = ChildHolders.get(child_id);
				OfflineCourseSectionBean childBean = CourseDirChildBeans
						.get(child_id);
				childHolder.check_download.setVisibility(View.INVISIBLE);
				childHolder.check_download.setChecked(false);
				// Leaving delete mode shows the icon again for every section except finished ones,
				// as getChildView does.
				if (childBean.getDown_state().equals("finish"))
					childHolder.pause.setVisibility(View.INVISIBLE);
				else
					childHolder.pause.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 全部选中或全部取消选中
	 */
	public boolean setAllCheckBox(boolean isAllCheck) {
		for (String child_id : ChildHolders.keySet()) {
			ViewHolderChild childHolder = ChildHolders.get(child_id);
			childHolder.check_download.setChecked(isAllCheck);
		}
		for (OfflineCourseChapterBean parentBean : parentBeans) {
			for (OfflineCourseSectionBean childBean : parentBean
					.getChildBeans()) {
				childBean.setSelectDelete(isAllCheck);
			}
		}
		return isAllCheck;
	}

	/**
	 * 切换该项的删除勾选状态
	 */
	public void deletePerClick(int groupPosition, int childPosition) {
		// The bean flag changes through the checkbox listener; a bad position or an unbound holder
		// throws, and the exception is caught and printed.
		try {
			OfflineCourseSectionBean childBean = (OfflineCourseSectionBean) parentBeans
					.get(groupPosition).getChildBeans().get(childPosition);
			String child_id = childBean.getChild_id();
			ViewHolderChild childHolder = ChildHolders.get(child_id);
			childHolder.check_download.setChecked(!childBean.isSelectDelete());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 模拟点击该项的暂停按钮
	 */
	public void pausePerClick(int groupPosition, int childPosition) {
		try {
			OfflineCourseSectionBean childBean = (OfflineCourseSectionBean) parentBeans
					.get(groupPosition).getChildBeans().get(childPosition);
			String child_id = childBean.getChild_id();
			ViewHolderChild childHolder = ChildHolders.get(child_id);
			// Has an effect only after getChildView has attached the click listener to this icon.
			childHolder.pause.performClick();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置为已学习
	 */
	public void setIsStudy(String downFile_id) {
		// Only the view is updated, not the bean, so a later rebind from a bean that is not
		// "studyed" hides the mark again.
		ViewHolderChild childHolder = ChildHolders.get(downFile_id);
		if (childHolder != null) {
			childHolder.studyLabel.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 判读有几个是勾选的
	 */
	public int getCountDelete() {
		int count = 0;
		// Counts checked boxes rather than bean flags, so it matches what is on screen.
		for (ViewHolderChild childHolder : ChildHolders.values()) {
			if (childHolder != null
					&& childHolder.check_download.isChecked()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Views of a chapter header, cached per parent_id.
	 */
	class ViewHolderParent {
		public TextView textChapter;
		public TextView chapterTitle;
	}

	/**
	 * Views of a section row, cached per child_id and shared by every bind of that section.
	 */
	class ViewHolderChild {
		public TextView textSection;
		public TextView sectionName;
		public TextView txtFileSize;
		public TextView txtFilePreSize;
		public ProgressBar download_pb;
		public ImageView pause;
		public CheckBox check_download;
		public ImageView studyLabel;// 已学习标识

	}

}
