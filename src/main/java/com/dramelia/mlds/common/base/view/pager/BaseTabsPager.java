/*
 * Binds a ViewPager and a PagerSlidingTabStrip, both found by id in the given host view, and takes
 * the pager's adapter from the callback during construction. The pager consumes every touch
 * itself, so swiping on it never changes the page. Page-change listeners are registered on the tab
 * strip.
 */
package com.dramelia.mlds.common.base.view.pager;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.myview.viewpager.PagerSlidingTabStrip;

@SuppressLint("ClickableViewAccessibility")
public class BaseTabsPager {
	private View baseView;
	private TabsPagerCallBack callBack;
	private ViewPager pager;
	private PagerSlidingTabStrip tabStrip;

	public BaseTabsPager(View baseView, TabsPagerCallBack callBack) {
		this.baseView = baseView;
		this.callBack = callBack;
		initView();
	}

	public void initView() {
		pager = (ViewPager) baseView.findViewById(R.id.pager);
		tabStrip = (PagerSlidingTabStrip) baseView.findViewById(R.id.tabs);
		// Keeps up to four pages on each side of the current one alive, so switching between
		// nearby tabs does not rebuild their fragments.
		pager.setOffscreenPageLimit(4);
		pager.setAdapter(callBack.setAdapter());
		tabStrip.setViewPager(pager);
		//禁止滑动
		pager.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	/**
	 * Any exception from the pager, for example one raised for an unusable index, falls back to
	 * the first page.
	 */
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
}
