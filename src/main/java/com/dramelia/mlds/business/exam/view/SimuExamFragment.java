/*
 * Builds the simulated-exam tab pager. Tab titles, fragment classes and fragment tags come from
 * three array resources bundled in a SimpleTabBean. BaseTabsPager gets the adapter back through
 * the setAdapter callback.
 */
package com.dramelia.mlds.business.exam.view;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.dramelia.mlds.common.base.adapter.SimpleFragmentPagerAdapter;
import com.dramelia.mlds.common.base.bean.SimpleTabBean;
import com.dramelia.mlds.common.base.fragment.SimpleFragment;
import com.dramelia.mlds.common.base.view.pager.BaseTabsPager;
import com.dramelia.mlds.common.base.view.pager.TabsPagerCallBack;

/**
 * “模拟考试”Fragment  tab布局
 * 
 */
public class SimuExamFragment extends SimpleFragment implements TabsPagerCallBack {
	private SimpleFragmentPagerAdapter tabAdapter;

	@Override
	public int getLayout() {
		return R.layout.common_pager_sliding_tab_trisp;
	}

	@Override
	protected void initEvent() {
		// The adapter is assigned before BaseTabsPager receives this callback, so setAdapter
		// returns it rather than null if the pager asks for it while it is being built.
		tabAdapter = new SimpleFragmentPagerAdapter(this, getChildFragmentManager(),
				new SimpleTabBean(R.array.exam_simu_exam_tabs, R.array.exam_simu_fragment_class, R.array.exam_simu_fragment_tag));
		new BaseTabsPager(baseView, this);
	}

	@Override
	public BaseFragmentPagerAdapter setAdapter() {
		return tabAdapter;
	}
}
