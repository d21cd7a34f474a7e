/*
 * When a page is selected, asks the fragment at that same index to refresh its data.
 */
package com.dramelia.mlds.common.base.view.pager;

import com.dramelia.mlds.common.base.fragment.RefreshCarchFragment;

/**
 * 滑动监听器，切换页面时触发对应Fragment的刷新
 */
public class CarchPagerListener extends SimplePagerChangelListener {

	/**
	 * Indexed by page position: entry i belongs to page i, and a null entry means that page has
	 * nothing to refresh.
	 */
	RefreshCarchFragment[] fragments;

	public CarchPagerListener(RefreshCarchFragment... fragments) {
		this.fragments = fragments;
	}
	
	@Override
	public void onPageSelected(int position) {
		// A position past the end of the array throws; the exception is caught and printed, so
		// paging goes on.
		try {
			if (fragments[position] != null) {
				fragments[position].refreshCarchData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
