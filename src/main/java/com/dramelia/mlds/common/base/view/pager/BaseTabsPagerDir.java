/*
 * Does the same as BaseTabsPager, but with the PagerSlidingTabStripDir strip, which it also
 * exposes to callers. The strip itself remembers the last tab position. setLastTabStyples reads
 * that position back from the strip, reapplies it and refreshes the strip. Swiping on the pager is
 * blocked by a touch listener that consumes every event.
 */
package com.dramelia.mlds.common.base.view.pager;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.myview.viewpager.PagerSlidingTabStripDir;

public class BaseTabsPagerDir {
	private View baseView;
	private TabsPagerCallBack callBack;
	private ViewPager pager;
	private PagerSlidingTabStripDir tabStrip;

	public BaseTabsPagerDir(View baseView, TabsPagerCallBack callBack) {
		this.baseView = baseView;
		this.callBack = callBack;
		initView();
	}

	public void initView() {
		pager = (ViewPager) baseView.findViewById(R.id.pager);
		tabStrip = (PagerSlidingTabStripDir) baseView.findViewById(R.id.tabs);
		pager.setOffscreenPageLimit(4);
		pager.setAdapter(callBack.setAdapter());
		tabStrip.setViewPager(pager);
		//禁止滑动
		pager.setOnTouchListener(new View.OnTouchListener(){
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}
	
	public PagerSlidingTabStripDir getTabStrip() {
		return tabStrip;
	}

	public void setCurrentItem(int tab) {
		try{
			pager.setCurrentItem(tab);
		}catch(Exception e){
			pager.setCurrentItem(0);
		}
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		tabStrip.setOnPageChangeListener(listener);
	}
	
	/**
	 * 设置上次滑动到的位置
	 */
	public void setLastTabStyples(){
		//定位
		tabStrip.setTabPositon(getLastPositon());
		// Runs after the position is set, so the strip refreshes with the restored tab in place.
		tabStrip.notifyDataSetChanged();
	}
	
	/**
	 * 获取上次滑动到的位置
	 */
	public int getLastPositon() {
		// The position lives only in the strip, so this returns whatever the strip last recorded.
		return tabStrip.getLastPosition();
	}
}
