/*
 * Builds a three-page swipe pager for the user's own questions, with tab titles taken from a
 * string array. BaseTabsPager is built on the inflated layout with this fragment as its callback
 * and gets the adapter through setAdapter. The adapter works on the child fragment manager. It
 * creates each page fragment on first request and caches it in the outer fragment's fields, so
 * later getItem calls for the same position return the same instance.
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
import com.dramelia.mlds.common.utils.ResourceUtils;

public class MyQuestionTabFragment extends BaseFragment implements TabsPagerCallBack{

	private View baseView;
	private TabsFragmentAdapter adapter;
	private String[] tabTitles;
	/** 最新回复 */
	private MyQuestionNewPagerFragment myQuestionNewFragment;
	/** 我的问题列表列表 */
	private MyQuestionPagerFragment myQuestionFragment;
	/** 回复我的 */
	private MyQuestionAnswerPagerFragment myQuestionReplyFragment;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		// The layout is inflated with no parent.
		baseView = LayoutInflater.from(getActivity()).inflate(R.layout.common_pager_sliding_tab_trisp, null);
		
		initView();
		// initView must run first, because setAdapter returns the adapter that initView creates
		// and would otherwise return null.
		new BaseTabsPager(baseView, this);
		return baseView;
	}
	
	private void initView() {
		tabTitles = ResourceUtils.getStringArray(R.array.ask_my_question_pager_tabs);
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
			// Position 0 is the newest-replies page, 1 the question list and 2 the replies-to-me
			// page; any other position returns null.
			BaseAskFragment mFragment = null;
			switch (position) {
			case 0:
				if (myQuestionNewFragment == null) {
					myQuestionNewFragment = new MyQuestionNewPagerFragment();
				}
				mFragment = myQuestionNewFragment;
				break;
			case 1:
				if (myQuestionFragment == null) {
					myQuestionFragment = new MyQuestionPagerFragment();
				}
				mFragment = myQuestionFragment;
				break;
			case 2:
				if (myQuestionReplyFragment == null) {
					myQuestionReplyFragment = new MyQuestionAnswerPagerFragment();
				}
				mFragment = myQuestionReplyFragment;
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
