/*
 * Brief tab of the detail screen. It shows the description of the document held by the hosting
 * DocDetailActivity, and isLoadData keeps the text from being set more than once.
 */
package com.dramelia.mlds.business.doc.view;

import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.view.layout.BaseTabView;

public class DetailBriefView extends BaseTabView{

	@Override
	public int getLayout() {
		return R.layout.course_view_detail_brief;
	}

	@Override
	public void initEvent() {
		if(!isLoadData){
			isLoadData = true;
			TextView text = (TextView) baseView.findViewById(R.id.brief_text);
			// mContext must be a DocDetailActivity, or this cast fails.
			text.setText(((DocDetailActivity)mContext).getDetailBean().getDescription());
		}
		
	}

}
