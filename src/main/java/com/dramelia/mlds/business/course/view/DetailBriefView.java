/*
 * Course brief tab. It shows the description of the detail activity's course once, on its first
 * initEvent.
 */
package com.dramelia.mlds.business.course.view;

import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.view.layout.BaseTabView;

/**
 * 详情简介
 */
public class DetailBriefView extends BaseTabView {
	@Override
	public int getLayout() {
		return R.layout.course_view_detail_brief;
	}

	@Override
	public void initEvent() {
		// isLoadData keeps later initEvent calls from setting the text again.
		if (!isLoadData) {
			isLoadData = true;
			TextView tv = (TextView) baseView.findViewById(R.id.brief_text);
			tv.setText(((CourseDetailActivity) mContext).getDetailBean()
					.getDescription());
		}
	}
}
