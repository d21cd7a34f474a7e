/*
 * Feeds a two-level course outline to an expandable list. Each DetailChapterBean is a group, and
 * the DetailSectionBean entries in its item list are its children. Group rows number chapters by
 * position and show one of two icons: a play icon coloured by progress for chapters with exactly
 * one section, or an expand icon for the rest. Tapping a one-section chapter records its id in
 * DetailDirView.scrom_id and passes the chapter and its section to the controller's study
 * controller. Each group position has its own view type, so a recycled group row returns only to
 * the position that built it.
 */
package com.dramelia.mlds.business.course.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelia.mlds.business.course.bean.DetailChapterBean;
import com.dramelia.mlds.business.course.bean.DetailSectionBean;
import com.dramelia.mlds.business.course.controller.CourseDetailController;
import com.dramelia.mlds.business.course.view.DetailDirView;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.utils.ResourceUtils;

import java.util.List;

/**
 * 适配listview的（带下拉的listview）
 *
 */
public class DetailDirAdapter extends BaseExpandableListAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference, so the adapter reads the caller's list directly.
	 */
	private List<DetailChapterBean> scormitemList;
	private CourseDetailController controller;

	public DetailDirAdapter(Context context,
			List<DetailChapterBean> scormitemList,CourseDetailController controller) {
		this.context = context;
		this.scormitemList = scormitemList;
		inflater = LayoutInflater.from(context);
		this.controller = controller;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Assumes the chapter's item list is present; unlike getChildrenCount, there is no guard
		// here.
		return scormitemList.get(groupPosition).getItemlist().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Child rows have no per-position view type, so every text and the play icon are set again
		// below on each bind.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.course_view_detail_dir_section, null);
		}
		TextView textSection = (TextView) convertView.findViewById(R.id.course_sub_dir_jie);
		TextView sectionTime = (TextView) convertView.findViewById(R.id.course_sub_dir_time);
		ImageView view = (ImageView) convertView.findViewById(R.id.course_sub_dir_jindu);
		TextView sectionName = (TextView) convertView.findViewById(R.id.course_sub_dir_title);
		TextView course_sub_dir_id = (TextView) convertView.findViewById(R.id.course_sub_dir_id);
		TextView course_sub_url = (TextView) convertView.findViewById(R.id.course_sub_dir_url);
		ImageView iconPlay = (ImageView) convertView.findViewById(R.id.course_sub_dir_play);
		
		DetailSectionBean mOject  = ((DetailSectionBean) this.getChild(
				groupPosition, childPosition));
		
		course_sub_dir_id.setText(mOject.getMy_id());
		sectionTime.setText(mOject.getTotal_time());
		sectionName.setText(mOject.getTitle());
		course_sub_url.setText(mOject.getContent_url());
		
		// The section label puts control_no into the %s of a string resource.
		textSection.setText(ResourceUtils.getString(R.string.course_detail_tab_dir_section).replace("%s", mOject.getControl_no()));
		
		//设置播放图片
		
		String lesson_status = mOject.getLesson_status();
		// Both "completed" and "browsed" get the coloured play icon; any other status, null
		// included, gets the grey one.
		if("completed".equals(lesson_status)){
			iconPlay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.course_play));
		}else if("browsed".equals(lesson_status)){
			iconPlay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.course_play));
		}else{
			iconPlay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.course_play_gray));
		}
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A missing item list or an out-of-range group makes the lookup throw, and the catch turns
		// that into zero children; for example, a chapter with a null list shows no sections.
		int type = 0;
		try {
			type = scormitemList.get(groupPosition).getItemlist().size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return type;
	}

	/**
	 * Pairs with getGroupType to give one view type per group. A recycled group view therefore
	 * only comes back to the same position, which lets getGroupView set icon visibility without
	 * resetting it.
	 */
	@Override
	public int getGroupTypeCount() {
		return scormitemList.size();
	}

	@Override
	public int getGroupType(int groupPosition) {
		return groupPosition;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return scormitemList;
	}

	@Override
	public int getGroupCount() {
		return scormitemList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		if (null == convertView) {
			convertView = inflater.inflate(R.layout.course_view_detail_dir_chapter, null);
		}
		//取到章信息
		final DetailChapterBean mObject = scormitemList.get(groupPosition);
		
		TextView textChapter = (TextView) convertView.findViewById(R.id.course_group_dir_zhang);
		TextView chapterTitle = (TextView) convertView.findViewById(R.id.course_group_dir_title);
		ImageView iconPlay = (ImageView) convertView.findViewById(R.id.course_sub_dir_play);
		ImageView iconExap = (ImageView) convertView.findViewById(R.id.course_sub_dir_play2);
		
		try{
			String name = mObject.getName();
			chapterTitle.setText(name);
			// Chapters are numbered from position, not from the bean: position 0 shows chapter 1
			// and position 2 shows chapter 3.
			int Chapter = groupPosition + 1;
			textChapter.setText(ResourceUtils.getString(R.string.course_detail_tab_dir_chapter).replace("%s", String.valueOf(Chapter)));
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		// A chapter with exactly one section acts as a single lesson, with the play icon showing
		// its status; a null or longer list shows the expand icon.
		if(mObject.getItemlist()!=null&&mObject.getItemlist().size()==1){
			iconPlay.setVisibility(View.VISIBLE);
			String lesson_status = mObject.getItemlist().get(0).getLesson_status();
			if("completed".equals(lesson_status)){
				iconPlay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.course_play));
			}else if("browsed".equals(lesson_status)){
				iconPlay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.course_play));
			}else{
				iconPlay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.course_play_gray));
			}
		}else{
			iconExap.setVisibility(View.VISIBLE);
		}
		
		// A new listener is set on every bind, capturing this position's chapter.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks on chapters with a null list or more than one section do nothing inside
				// this listener.
				if(mObject.getItemlist()!=null&&mObject.getItemlist().size()==1){
					// Stored in a static field before studying starts, replacing any earlier
					// chapter id.
					DetailDirView.scrom_id = mObject.getMy_id();
					controller.getStudyController().studyCourse(mObject, mObject.getItemlist().get(0));
				}
				
			}
		});
		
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
		// Always reports non-empty, whatever the list size.
		return false;
	}
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}
}
