/*
 * Builds a two-page swipe pager for resolved questions, with titles from the
 * ask_wait_reply_pager_tabs array. BaseTabsPager pulls the adapter from this fragment through
 * setAdapter. The adapter uses the child fragment manager and creates each page once, keeping it
 * in the outer fragment's fields.
 */
package com.dramelia.mlds.business.ask.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramelia.mlds.business.ask.base.BaseAskFragment;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.activity.BaseFragment;
import com.dramelia.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.dramelia.mlds.common.base.view.pager.BaseTabsPager;
import com.dramelia.mlds.common.base.view.pager.TabsPagerCallBack;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;

/**
 * 已解决问题列表
 * 
 */
public class SolveAnswerTabFragment extends BaseFragment implements TabsPagerCallBack {

	private View baseView;
	private TabsFragmentAdapter adapter;
	private String[] tabTitles;
	/** 热门回复列表 */
	private SolveHotAnswerPagerFragment solveHotAnswerPagerFragment;
	/** 最新回复列表 */
	private SolveNewAnswerPagerFragment solveNewAnswerPagerFragment;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// The layout is inflated through the supplied inflater.
		baseView = InflaterUtils.inflater(inflater, R.layout.common_pager_sliding_tab_trisp);

		initView();
		// The adapter must exist before this call, because setAdapter hands back the field that
		// initView sets.
		new BaseTabsPager(baseView, this);
		return baseView;
	}

	private void initView() {
		tabTitles = ResourceUtils.getStringArray(R.array.ask_wait_reply_pager_tabs);
		adapter = new TabsFragmentAdapter(getChildFragmentManager(), tabTitles);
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
			// Position 0 maps to SolveNewAnswerPagerFragment and 1 to SolveHotAnswerPagerFragment;
			// the title array must list its tabs in that order, and any other position returns
			// null.
			BaseAskFragment mFragment = null;
			switch (position) {
			case 1:
				if (solveHotAnswerPagerFragment == null) {
					solveHotAnswerPagerFragment = new SolveHotAnswerPagerFragment();
				}
				mFragment = solveHotAnswerPagerFragment;
				break;
			case 0:
				if(solveNewAnswerPagerFragment == null){
					solveNewAnswerPagerFragment = new SolveNewAnswerPagerFragment();
				}
				mFragment = solveNewAnswerPagerFragment;
				break;
			}
			return mFragment;
		}
	}


	@Override
	public BaseFragmentPagerAdapter setAdapter() {
		return adapter;
	}
}
