/*
 * Placeholder fragment that shows the shared empty layout and sets up no events.
 */
package com.dramelia.mlds.business.course.view;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.fragment.SimpleFragment;

public class DirCourseFragment extends SimpleFragment{

	@Override
	public int getLayout() {
		return R.layout.common_fragment_empty;
	}

	@Override
	protected void initEvent() {

		
	}
	
}
