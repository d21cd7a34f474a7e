/*
 * Builds the download-selection list for a course: chapters are groups whose header rows are
 * hidden, and each section is a child row with a number, a title, an optional file size and a
 * checkbox. Checkbox state lives in the section beans and is written through each checkbox's
 * listener. Every checkbox handed out is also kept in allCheckBoxs, so setAllCheckBox can tick or
 * clear on-screen rows and beans together. Sections already downloaded get a hidden checkbox, and
 * select-all leaves them unchecked.
 */
package com.dramelia.mlds.business.course.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelia.mlds.business.course.bean.DetailChapterBean;
import com.dramelia.mlds.business.course.bean.DetailSectionBean;
import com.dramelia.mlds.business.main.R;

import java.util.ArrayList;
import java.util.List;

public class DetailDloadAdapter extends BaseExpandableListAdapter {

	private List<DetailChapterBean> scormitemList;
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * Grows by one entry on every child bind, recycled views included, so it holds every checkbox
	 * this adapter has shown.
	 */
	private List<CheckBox> allCheckBoxs;

	public DetailDloadAdapter(Context mContext2,
			List<DetailChapterBean> scormitemList) {
		this.mContext = mContext2;
		this.scormitemList = scormitemList;
		inflater = LayoutInflater.from(mContext2);
		allCheckBoxs = new ArrayList<CheckBox>();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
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
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.course_download_dir_group_list, null);
		}

		TextView textSection = (TextView) convertView
				.findViewById(R.id.course_sub_dir_jie);
		TextView sectionName = (TextView) convertView
				.findViewById(R.id.course_sub_dir_title);
		TextView txtFileSize = (TextView) convertView
				.findViewById(R.id.course_download_size);
		final CheckBox check_download = (CheckBox) convertView
				.findViewById(R.id.check_download);
		allCheckBoxs.add(check_download);
		DetailChapterBean chapterBean = scormitemList.get(groupPosition);
		final DetailSectionBean sectionBean = (DetailSectionBean) getChild(
				groupPosition, childPosition);
		// A downloaded section keeps its row but its checkbox is set to INVISIBLE (4) rather than
		// GONE, so the row keeps its space; 0 is VISIBLE.
		if (sectionBean.isHasDownload()) {
			check_download.setVisibility(4);
		} else {
			check_download.setVisibility(0);
		}
		int bottom_px = 0;
		if (chapterBean.getItemlist().size() == 1) {
			bottom_px = 0;
		}
		textSection.setPadding(0, 0, 0, bottom_px);
		sectionName.setPadding(0, 0, 0, bottom_px);
		txtFileSize.setPadding(0, 0, 0, bottom_px);
		check_download.setPadding(0, 0, 0, bottom_px);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) check_download.getLayoutParams();
		params.bottomMargin = bottom_px;
		check_download.setLayoutParams(params);
		sectionBean.setSortId(childPosition);
		sectionName.setText(sectionBean.getTitle());
		// The section label uses the bean's control number, e.g. control_no 3 gives 第3节.
		textSection.setText("第" + sectionBean.getControl_no() + "节");

		String downloa_type = sectionBean.getType();
		// Only sections of type m or p can show a size, and only when fileSize is above zero; the
		// size text is still filled in when the view is hidden.
		if (downloa_type.equals("m") || downloa_type.equals("p")) {
			if (sectionBean.getFileSize() > 0) {
				txtFileSize.setVisibility(0);
			} else {
				txtFileSize.setVisibility(4);
			}
			txtFileSize.setText(" / " + sectionBean.getShowSize()
					+ sectionBean.getSizeUnit());
		} else {
			txtFileSize.setVisibility(4);
		}

		// The listener is replaced before the setChecked call below, so that call writes this
		// row's own state back into this bean; in the other order, a recycled view's old listener
		// would copy this bean's state into the bean the view showed before.
		check_download.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				sectionBean.setChecked(isChecked);
			}
		});
		check_download.setChecked(sectionBean.isChecked());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// An index out of range or a chapter with a null item list throws inside the try and is
		// reported as zero children.
		try {
			return scormitemList.get(groupPosition).getItemlist().size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Giving each group its own type, with the count equal to the number of chapters and the type
	 * equal to the position, keeps a header view from being reused for another chapter.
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
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.course_download_dir_group, null);
		}

		TextView textChapter = (TextView) convertView
				.findViewById(R.id.course_group_dir_zhang);
		TextView chapterTitle = (TextView) convertView
				.findViewById(R.id.course_group_dir_title);

		DetailChapterBean mObject = scormitemList.get(groupPosition);

		try {
			String name = mObject.getName();
			chapterTitle.setText(name);
			// Chapters are numbered from their position, so group 0 is shown as 第1章.
			int Chapter = groupPosition + 1;
			textChapter.setText("第" + Chapter + "章");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// chapter headers are not shown in the download list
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
		return false;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Ticks or clears every visible tracked checkbox and clears hidden ones, then sets every bean
	 * directly so sections whose rows are not bound change too. Returns false when no section is
	 * left to download, otherwise isAllCheck: if every section is already downloaded,
	 * setAllCheckBox(true) clears everything and returns false.
	 */
	public boolean setAllCheckBox(boolean isAllCheck) {
		for (CheckBox checkBox : allCheckBoxs) {
			if (checkBox.getVisibility() == 0) {
				checkBox.setChecked(isAllCheck);
			} else {
				checkBox.setChecked(false);
			}
		}
		boolean allNoCheck = true;
		for (DetailChapterBean scormitemBean : scormitemList) {
			for (DetailSectionBean scormPlayBean : scormitemBean.getItemlist()) {
				if (!scormPlayBean.isHasDownload()) {
					allNoCheck = false;
					scormPlayBean.setChecked(isAllCheck);
				} else {
					scormPlayBean.setChecked(false);
				}
			}
		}
		if (allNoCheck) {
			return false;
		} else {
			return isAllCheck;
		}
	}
}
