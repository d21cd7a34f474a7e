/*
 * Hosts the "all courses" tabs in a pager together with a directory panel (DirLayout) that a
 * CourseDirController drives. The tab titles, fragment classes and tags come from three parallel
 * resource arrays. Page changes are forwarded to the directory controller. Choosing a directory
 * entry through reshCourseList renames the first tab, restores the last tab, closes the panel and
 * refreshes every AllCourseBFragment the adapter holds.
 */
package com.dramelia.mlds.business.course.view;

import android.view.View;

import com.dramelia.mlds.business.course.controller.CourseDirController;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.adapter.SimpleFragmentPagerAdapter;
import com.dramelia.mlds.common.base.bean.SimpleTabBean;
import com.dramelia.mlds.common.base.fragment.SimpleFragment;
import com.dramelia.mlds.common.base.view.layout.DirLayout;
import com.dramelia.mlds.common.base.view.pager.BaseTabsPagerDir;
import com.dramelia.mlds.common.base.view.pager.SimplePagerChangelListener;
import com.dramelia.mlds.common.base.view.pager.TabsPagerCallBack;

public class AllCourseFragment extends SimpleFragment implements
		View.OnClickListener, TabsPagerCallBack {

	private SimpleFragmentPagerAdapter tabAdapter;
	private BaseTabsPagerDir tabPager;
	private SimpleTabBean tabBean;
	private CourseDirController dirController;
	private DirLayout dirLayout;

	@Override
	public int getLayout() {
		return R.layout.common_fragment_content_dir;
	}

	@Override
	protected void initView() {
		dirLayout = (DirLayout) baseView.findViewById(R.id.dirLayout);
	}

	@Override
	protected void initEvent() {

		dirController = new CourseDirController(this);
		tabBean = new SimpleTabBean(R.array.course_all_course_tabs,
				R.array.course_all_fragment_class,
				R.array.course_all_fragment_tag);

		// The adapter is built before tabPager because the pager receives this fragment as its
		// TabsPagerCallBack, whose setAdapter returns tabAdapter.
		tabAdapter = new SimpleFragmentPagerAdapter(this,
				getChildFragmentManager(), tabBean);
		tabPager = new BaseTabsPagerDir(baseView, this);
		tabPager.setCurrentItem(1); // 默认是第二个

		tabPager.setOnPageChangeListener(new SimplePagerChangelListener() {

			@Override
			public void onPageSelected(int position) {
				dirController.onPageSelected(position);
			}
		});
		dirLayout.setOnClickListener(this);

	}

	@Override
	public SimpleFragmentPagerAdapter setAdapter() {
		return tabAdapter;
	}

	public void loadDirLayout() {
		dirLayout.loadDir(dirController);
	}

	public void closeDirLayout() {
		dirLayout.closeDir(dirController);
	}

	/**
	 * The first tab title is edited in place, so the tab keeps the same title object and now shows
	 * the chosen title.
	 */
	public void reshCourseList(String title) {
		tabBean.getTabTitles()[0].replace(0,
				tabBean.getTabTitles()[0].length(), title); // 修改tab
		reBackLastPosition();
		closeDirLayout();

		// Only AllCourseBFragment pages reload. Any other page type in the adapter is left as it
		// is.
		SimpleFragment[] fragments = tabAdapter.getFragments();
		for (SimpleFragment fragment : fragments) {
			if (fragment instanceof AllCourseBFragment) {
				((AllCourseBFragment) fragment).reshListView();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A tap on the open directory panel dismisses it and returns to the tab shown before it
		// opened.
		case R.id.dirLayout:
			reBackLastPosition();
			closeDirLayout();
			break;
		default:
			break;
		}
	}

	/**
	 * Restores the styling of the previously selected tab first, then selects that tab again.
	 */
	public void reBackLastPosition() {
		tabPager.setLastTabStyples();
		tabPager.setCurrentItem(tabPager.getLastPositon());
	}
}
