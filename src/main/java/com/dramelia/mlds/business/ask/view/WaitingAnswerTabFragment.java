/*
 * Shows a two-tab pager screen. onCreateView inflates a sliding-tab layout, and initView reads the
 * tab titles from a string array and builds an adapter on the child fragment manager. A
 * BaseTabsPager then receives the root view and this fragment as its TabsPagerCallBack, and
 * reaches the adapter through setAdapter. The adapter's getItem creates each tab's fragment on
 * first request and keeps it in a field of the outer fragment.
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

/***
 * 等待解答&热门讨论
 */
public class WaitingAnswerTabFragment extends BaseFragment implements TabsPagerCallBack{

	// 根View
	private View baseView;

	/**
	 * Built in initView; setAdapter returns null until onCreateView has run that method.
	 */
	private TabsFragmentAdapter adapter;
	
	/** 标签 */
	private String[] tabTitles;
	

	private WaitingNewAnswerPagerFragment waitingNewAnswerPagerFragment;

	private WaitingHotAnswerPagerFragment waitingHotAnswerPagerFragment;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		baseView = InflaterUtils.inflater(inflater,
				R.layout.common_pager_sliding_tab_trisp);
		// 初始化视图
		initView();
		
		// Runs after initView so the adapter already exists when this fragment is handed over as
		// the callback.
		new BaseTabsPager(baseView,this);
		
		return baseView;
	}

	// 初始化布局
	private void initView() {
		tabTitles = ResourceUtils.getStringArray(R.array.ask_wait_reply_pager_tabs);
		adapter = new TabsFragmentAdapter(
				getChildFragmentManager(), tabTitles);
	}
	

	@Override
	public String setMobclickAgentName() {
		return "MainScreen";
	}

	@Override
	public BaseFragmentPagerAdapter setAdapter() {
		return adapter;
	}
	
	
	

	/** 适配器 */
	public class TabsFragmentAdapter extends BaseFragmentPagerAdapter {
		
		public TabsFragmentAdapter(FragmentManager fm, String[] titles) {
			super(fm, titles);
		}

		@Override
		public Fragment getItem(int position) {
			// Only positions 0 and 1 are handled; any other position returns null, so the title
			// array is meant to hold exactly two entries.
			BaseAskFragment fragment = null;
			// 选中界面
			switch (position) {
			// 待回复
			case 0:
				// Created once and cached in the outer fragment, so later calls for the same
				// position return the same instance.
				if (null == waitingNewAnswerPagerFragment) {
					waitingNewAnswerPagerFragment = new WaitingNewAnswerPagerFragment();
				}
				fragment = waitingNewAnswerPagerFragment;
				break;
			// 热门
			case 1:
				if (null == waitingHotAnswerPagerFragment) {
					waitingHotAnswerPagerFragment = new WaitingHotAnswerPagerFragment();
				}
				fragment = waitingHotAnswerPagerFragment;
				break;
			}
			return fragment;
		}

	}




}
