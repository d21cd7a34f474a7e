/*
 * Hosts the offline screen's tabbed pages, built from the offline_fragment resource arrays, and
 * gives the activity typed access to page 0 as the course list and page 1 as the document list. It
 * also points EncryptFileUtils' static decryption callback at the document page when that page is
 * selected and clears it for page 0.
 */
package com.dramelia.mlds.business.offline.view;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.dramelia.mlds.common.base.adapter.SimpleFragmentPagerAdapter;
import com.dramelia.mlds.common.base.bean.SimpleTabBean;
import com.dramelia.mlds.common.base.fragment.SimpleFragment;
import com.dramelia.mlds.common.base.view.pager.BaseTabsPager;
import com.dramelia.mlds.common.base.view.pager.SimplePagerChangelListener;
import com.dramelia.mlds.common.base.view.pager.TabsPagerCallBack;
import com.dramelia.mlds.common.utils.EncryptFileUtils;

public class OfflineFragment extends SimpleFragment implements
		TabsPagerCallBack {
	private SimpleFragmentPagerAdapter tabAdapter;

	@Override
	public int getLayout() {
		return R.layout.common_pager_sliding_tab_trisp;
	}

	@Override
	protected void initEvent() {
		// The tab strip switches the pages; each page change is reported to the activity, which also
		// leaves delete mode.
		tabAdapter = new SimpleFragmentPagerAdapter(this,
				getChildFragmentManager(), new SimpleTabBean(
						R.array.offline_fragment_tabs,
						R.array.offline_fragment_class,
						R.array.offline_fragment_tag));
		BaseTabsPager tabsPager = new BaseTabsPager(baseView, this);
		tabsPager.setOnPageChangeListener(new SimplePagerChangelListener() {
			@Override
			public void onPageSelected(int arg0) {
				super.onPageSelected(arg0);
				((OfflineActivity) getActivity()).setCurrentPage(arg0);
				((OfflineActivity) getActivity()).closeDelete();
				// Page 0 clears the static callback and page 1 sets it to the document fragment,
				// whose updateDocDetailBean opens the decrypted file; any other index leaves it as
				// it was.
				if (arg0 == 0) {
					EncryptFileUtils.upDateDocDetailBeanInter2 = null;
				}else if(arg0 == 1){
					EncryptFileUtils.upDateDocDetailBeanInter2 = getDocFragment();
				}
			}
		});
	}

	@Override
	public BaseFragmentPagerAdapter setAdapter() {
		return tabAdapter;
	}

	public OfflineCourseFragment getCourseFragment() {
		// These casts rely on the order of the class resource array: the course fragment at index
		// 0 and the document fragment at 1.
		return ((OfflineCourseFragment) tabAdapter.getFragments()[0]);
	}

	public OfflineDocFragment getDocFragment() {
		return ((OfflineDocFragment) tabAdapter.getFragments()[1]);
	}
}
