/*
 * Pager adapter driven by a row of tab views. For each child of the tab parent it creates a
 * BaseTabImpl by reflection from the matching class name, stores the tab view and the page view
 * that implementation loads, and sets a click listener. A click resets every tab background,
 * highlights the clicked tab, asks the host to switch pages through TabAdapterImpl, and calls
 * initEvent on that tab. The pages are these preloaded views, added and removed by position.
 */
package com.dramelia.mlds.common.base.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.bean.TabAdapterBean;
import com.dramelia.mlds.common.base.view.layout.BaseTabImpl;
import com.dramelia.mlds.common.utils.JavaReflectUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class TabAdapter extends PagerAdapter {

	private TabAdapterImpl adapterImpl;
	private List<BaseTabImpl> tabImpls = new ArrayList<BaseTabImpl>();
	private List<View> tabViews = new ArrayList<View>();
	private List<View> pagerViews = new ArrayList<View>();

	public interface TabAdapterImpl {
		void setViewPagerItem(int item);
	}

	private class TabOnClickListener implements View.OnClickListener {
		private int item;

		public TabOnClickListener(int item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			for (View view : tabViews) {
				view.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.course_kcxq_btn_left_n));
			}
			tabViews.get(item).setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.course_kcxq_btn_left_click));
			adapterImpl.setViewPagerItem(item);
			tabImpls.get(item).initEvent();
		}
	}

	public TabAdapter(Context context, TabAdapterImpl adapterImpl, TabAdapterBean tabAdapterBean) {
		this.adapterImpl = adapterImpl;
		// The child count sets the number of tabs, so the class-name array needs at least that
		// many entries.
		for (int i = 0; i < tabAdapterBean.getTabParent().getChildCount(); i++) {
			tabAdapterBean.getTabParent().getChildAt(i).setOnClickListener(new TabOnClickListener(i));
			tabViews.add(tabAdapterBean.getTabParent().getChildAt(i));

			BaseTabImpl baseTabImpl = ((BaseTabImpl) JavaReflectUtils.createInstance(tabAdapterBean.getTabClassNames()[i]));
			baseTabImpl.setTag(tabAdapterBean.getTabClassNames()[i]);
			tabImpls.add(baseTabImpl);
			pagerViews.add(baseTabImpl.loadView(context));
		}
		// 设置第一个默认选中，强制调用按钮点击事件
		tabViews.get(0).performClick();
	}

	public void updateTabImpls(int item) {
		// Selects the tab through its listener first, so initEvent runs before updateView.
		tabViews.get(item).performClick();
		tabImpls.get(item).updateView();
	}
	
	public void updateTabImplsNoClick(int item) {
		tabImpls.get(item).updateView();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The page object is the view itself, since instantiateItem returns it.
		return arg0 == arg1;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	/**
	 * The view is removed from the pager but stays in pagerViews, so it can be added back as it
	 * was.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pagerViews.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pagerViews.get(position));
		return pagerViews.get(position);
	}

	@Override
	public int getCount() {
		return pagerViews.size();
	}

	public List<BaseTabImpl> getBaseTabImpl() {
		return tabImpls;
	}
}
