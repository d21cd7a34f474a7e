/*
 * Host for the my-course tabs. The adapter is built from three resource arrays (the tabs, the
 * fragment classes and their tags), and BaseTabsPager lays the tabs out in baseView, with this
 * fragment as its callback.
 */
package com.dramelia.mlds.business.course.view;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.dramelia.mlds.common.base.adapter.SimpleFragmentPagerAdapter;
import com.dramelia.mlds.common.base.bean.SimpleTabBean;
import com.dramelia.mlds.common.base.fragment.SimpleFragment;
import com.dramelia.mlds.common.base.view.pager.BaseTabsPager;
import com.dramelia.mlds.common.base.view.pager.TabsPagerCallBack;

/**
 * 我的课程主界面
 *
 */
public class MyCourseFragment extends SimpleFragment implements TabsPagerCallBack{
	private SimpleFragmentPagerAdapter tabAdapter;
	
	@Override
	public int getLayout() {
		return R.layout.common_pager_sliding_tab_trisp;
	}

	@Override
	protected void initEvent() {
		tabAdapter = new SimpleFragmentPagerAdapter(this,getChildFragmentManager(),new SimpleTabBean(
											R.array.course_my_course_tabs,
											R.array.course_my_fragment_class,
											R.array.course_my_fragment_tag));
		new BaseTabsPager(baseView, this);
	}

	@Override
	public BaseFragmentPagerAdapter setAdapter() {
		return tabAdapter;
	}
}
