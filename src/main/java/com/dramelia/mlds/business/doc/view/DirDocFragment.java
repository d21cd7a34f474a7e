/*
 * An empty pager page: it inflates the empty layout and registers no events.
 */
package com.dramelia.mlds.business.doc.view;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.fragment.SimpleFragment;

public class DirDocFragment extends SimpleFragment{
	@Override
	public int getLayout() {
		return R.layout.common_fragment_empty;
	}

	@Override
	protected void initEvent() {
	}

}
