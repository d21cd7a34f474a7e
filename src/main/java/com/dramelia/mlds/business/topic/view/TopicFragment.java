/*
 * Topic home with two swipeable tabs, titled from the string array topic_all_pager_tabs: newest
 * topics at index 0 and hottest at index 1. TabsFragmentAdapter.getItem creates the tab pages
 * lazily. It keeps each instance in a field and also stores it in the fragments array that
 * onCreateView passed to CarchPagerListener, so that array is filled in as the pages come into
 * being.
 */
package com.dramelia.mlds.business.topic.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.activity.BaseFragment;
import com.dramelia.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.dramelia.mlds.common.base.fragment.RefreshCarchFragment;
import com.dramelia.mlds.common.base.view.pager.BaseTabsPager;
import com.dramelia.mlds.common.base.view.pager.CarchPagerListener;
import com.dramelia.mlds.common.base.view.pager.TabsPagerCallBack;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;

public class TopicFragment extends BaseFragment implements TabsPagerCallBack {

	/**
	 * --------------------------------- Params
	 * ---------------------------------
	 */

	private View baseView;

	private String[] tabTitles;

	private TabsFragmentAdapter adapter;

	private RefreshCarchFragment[] fragments;
	
	private TopicNewPagerFragment topicNewAnswerPagerFragment;
	private TopicHotPagerFragment topicHotAnswerPagerFragment;

	/**
	 * --------------------------------- Methods
	 * ---------------------------------
	 */
	public TopicFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		baseView = InflaterUtils.inflater(inflater, R.layout.common_pager_sliding_tab_trisp);
		initView();
		// The array must exist before BaseTabsPager is built, since getItem writes into it; on
		// first creation both slots are still null here.
		fragments = new RefreshCarchFragment[2];
		fragments[0] = topicNewAnswerPagerFragment;
		fragments[1] = topicHotAnswerPagerFragment;
		new BaseTabsPager(baseView, this).setOnPageChangeListener(new CarchPagerListener(fragments));
		return baseView;
	}

	private void initView() {
		tabTitles = ResourceUtils.getStringArray(R.array.topic_all_pager_tabs);
		// getChildFragmentManager keeps the tab pages nested under this fragment.
		adapter = new TabsFragmentAdapter(getChildFragmentManager(), tabTitles);
	}

	@Override
	public BaseFragmentPagerAdapter setAdapter() {
		return adapter;
	}

	@Override
	public String setMobclickAgentName() {
		return "MainScreen";
	}

	public class TabsFragmentAdapter extends BaseFragmentPagerAdapter {

		public TabsFragmentAdapter(FragmentManager fm, String[] titles) {
			super(fm, titles);
		}

		@Override
		public Fragment getItem(int position) {
			// Any position other than 0 or 1 returns null.
			Fragment fragment = null;
			switch (position) {
			case 0:
				// The null check reuses one instance per tab across repeated getItem calls.
				if (topicNewAnswerPagerFragment == null) {
					topicNewAnswerPagerFragment = new TopicNewPagerFragment();
					fragments[0] = topicNewAnswerPagerFragment;
				}
				fragment = topicNewAnswerPagerFragment;
				break;
			case 1:
				if (topicHotAnswerPagerFragment == null) {
					topicHotAnswerPagerFragment = new TopicHotPagerFragment();
					fragments[1] = topicHotAnswerPagerFragment;
				}
				fragment = topicHotAnswerPagerFragment;
				break;
			}
			return fragment;
		}
	}

}
