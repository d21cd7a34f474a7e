/*
 * Supplies the adapter that the tab pagers attach to their ViewPager.
 */
package com.dramelia.mlds.common.base.view.pager;

import com.dramelia.mlds.common.base.adapter.BaseFragmentPagerAdapter;

public interface TabsPagerCallBack {
	public BaseFragmentPagerAdapter setAdapter();
}
