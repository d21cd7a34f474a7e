/*
 * Fragment pager adapter whose page count and titles come from a title array. A null or empty
 * array gives zero pages and empty titles.
 */
package com.dramelia.mlds.common.base.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dramelia.mlds.common.utils.ArrayUtils;

public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter{

	String[] tabTitles = null;

	public BaseFragmentPagerAdapter(FragmentManager fm,String[] tabTitles) {
		super(fm);
		this.tabTitles = tabTitles;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return ArrayUtils.isEmpty(tabTitles) ? "" : tabTitles[position];
	}
	
	@Override
	public int getCount() {
		return ArrayUtils.isEmpty(tabTitles) ? 0 : tabTitles.length;
	}

}
