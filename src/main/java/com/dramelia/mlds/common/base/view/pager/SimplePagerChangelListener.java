/*
 * Implements every ViewPager page-change callback by only logging its arguments. Subclasses can
 * therefore override just the callback they need.
 */
package com.dramelia.mlds.common.base.view.pager;

import android.support.v4.view.ViewPager;

import com.dramelia.mlds.common.utils.LogUtils;

public class SimplePagerChangelListener implements ViewPager.OnPageChangeListener{
	@Override
	public void onPageScrollStateChanged(int state) {
		LogUtils.getLogger().i(state+"");
	}
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Logs as "position,offset,pixels", for example "2,0.5,360".
		LogUtils.getLogger().i(position+","+positionOffset+","+positionOffsetPixels);
	}
	@Override
	public void onPageSelected(int position) {
		LogUtils.getLogger().i(position+"");
	}
}
