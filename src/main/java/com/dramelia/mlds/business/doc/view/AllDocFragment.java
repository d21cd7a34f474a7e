/*
 * Hosts the document tab pager together with a DirLayout directory overlay driven by
 * DocDirController. Tabs come from three parallel resource arrays (titles, fragment classes, tags)
 * and page changes are forwarded to the controller. Tapping the overlay, or picking a directory
 * through reshCourseList, returns the pager to its last tab and closes the overlay. reshCourseList
 * also renames the first tab and refreshes each DocBFragment.
 */
package com.dramelia.mlds.business.doc.view;

import android.view.View;

import com.dramelia.mlds.business.doc.controller.DocDirController;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.adapter.SimpleFragmentPagerAdapter;
import com.dramelia.mlds.common.base.bean.SimpleTabBean;
import com.dramelia.mlds.common.base.fragment.SimpleFragment;
import com.dramelia.mlds.common.base.view.layout.DirLayout;
import com.dramelia.mlds.common.base.view.pager.BaseTabsPagerDir;
import com.dramelia.mlds.common.base.view.pager.SimplePagerChangelListener;
import com.dramelia.mlds.common.base.view.pager.TabsPagerCallBack;

public class AllDocFragment extends SimpleFragment implements View.OnClickListener,TabsPagerCallBack{
	
	private SimpleTabBean tabBean ;
	private DocDirController dirController;
	private SimpleFragmentPagerAdapter adapter;
	private BaseTabsPagerDir tabPager;
	private DirLayout dirLayout;
	
	@Override
	public int getLayout() {
		return R.layout.common_fragment_content_dir;
	}
	
	@Override
	protected void initView() {
		dirLayout = (DirLayout) baseView.findViewById(R.id.dirLayout);
	}
	
	@Override
	protected void initEvent() {
		dirController = new DocDirController(this);
		tabBean = new SimpleTabBean(R.array.doc_all_doc_tabs,R.array.doc_all_fragment_class,R.array.doc_all_fragment_tag);
		adapter = new SimpleFragmentPagerAdapter(this,getChildFragmentManager(),tabBean);
		tabPager = new BaseTabsPagerDir(baseView,this);
		// Opens on the second tab. reBackLastPosition later returns to whatever getLastPositon
		// reports.
		tabPager.setCurrentItem(1);
		tabPager.setOnPageChangeListener(new SimplePagerChangelListener(){

			@Override
			public void onPageSelected(int position) {
				dirController.onPageSelected(position);
			}
		});
		dirLayout.setOnClickListener(this);
	}
	
	@Override
	public SimpleFragmentPagerAdapter setAdapter() {
		return adapter;
	}

	
	public void loadDirLayout() {
		dirLayout.loadDir(dirController);
	}
	
	public void closeDirLayout() {
		dirLayout.closeDir(dirController);
	}
	
	public void reshCourseList(String tabTitle) {
		// The first title is edited in place rather than reassigned, so the existing tabBean
		// carries the chosen directory name.
		tabBean.getTabTitles()[0].replace(0, tabBean.getTabTitles()[0].length(), tabTitle);
		// The pager returns to its previous tab before the overlay closes and the lists reload.
		reBackLastPosition();
		closeDirLayout();
		SimpleFragment[] fragments = adapter.getFragments();
		// Only DocBFragment pages reload; any other page type in the adapter, such as
		// DirDocFragment, is skipped.
		for (SimpleFragment dirCourseFragment: fragments) {
			if(dirCourseFragment instanceof DocBFragment)
				((DocBFragment) dirCourseFragment).reshListView();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dirLayout:
			reBackLastPosition();
			closeDirLayout();
			break;

		default:
			break;
		}
	}
	
	public void reBackLastPosition(){
		tabPager.setLastTabStyples();
		tabPager.setCurrentItem(tabPager.getLastPositon());
	}
	
}
