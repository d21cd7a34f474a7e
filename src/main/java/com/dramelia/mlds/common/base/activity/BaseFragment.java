/*
 * Reports a page start on resume and a page end on pause to the Umeng analytics agent, under the
 * name each subclass returns.
 */
package com.dramelia.mlds.common.base.activity;

import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;

/**
 * Fragment基类，按setMobclickAgentName统计页面
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * 统计用的页面名称
	 */
	public abstract String setMobclickAgentName();

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(setMobclickAgentName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(setMobclickAgentName());
	}
}
