/*
 * Hosts the "my training classes" pager with one fragment per tab title from the string array.
 * initView builds the titles and adapter, and only then is BaseTabsPager constructed on the layout
 * with this fragment as callback, reading the adapter back through setAdapter. The adapter creates
 * each page fragment on first request and keeps it in a field so the same instance is handed out
 * again.
 */
package com.dramelia.mlds.business.train.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.activity.BaseFragment;
import com.dramelia.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.dramelia.mlds.common.base.view.pager.BaseTabsPager;
import com.dramelia.mlds.common.base.view.pager.TabsPagerCallBack;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;

public class MyTrainClassTabFragment extends BaseFragment implements TabsPagerCallBack{
	
	private View baseView;
	
	/**
	 * Titles from train_my_class_pager_tabs; getItem only fills positions 0 to 2, so three entries
	 * are needed.
	 */
	private String[] tabTitles;
	
	private TabsFragmentAdapter adapter;
	
	private TrainSignUpPagerFragment trainSignUpPagerFragment;
	
	private TrianCheckPagerFragment trianCheckPagerFragment;
	
	private TrianEndPagerFragment trianEndPagerFragment;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		baseView=InflaterUtils.inflater(inflater,R.layout.common_pager_sliding_tab_trisp);
		initView();
		 // Must come after initView, since the pager reads the adapter through setAdapter; the
		 // instance is not kept.
		 new BaseTabsPager(baseView,this);
		return baseView;
	}
	
	private void initView(){
		tabTitles=ResourceUtils.getStringArray(R.array.train_my_class_pager_tabs);
		// Uses the child fragment manager so the page fragments belong to this fragment.
		adapter=new TabsFragmentAdapter(getChildFragmentManager(), tabTitles);
	}
	

	@Override
	public String setMobclickAgentName() {
		// Fixed name returned to the base class for page statistics.
		return "MainScreen";
	}

	@Override
	public BaseFragmentPagerAdapter setAdapter() {
		return adapter;
	}
		/**
	 * 
	 * @ClassName: TabsFragmentAdapter
	 * @description：我的培训班TabPager
	 */

	public class TabsFragmentAdapter extends BaseFragmentPagerAdapter {

		public TabsFragmentAdapter(FragmentManager fm, String[] tabTitles) {
			super(fm, tabTitles);
		}

		@Override
		public Fragment getItem(int position) {
			// Each position gets its own lazily created fragment, reused on later calls; any
			// position other than 0, 1 or 2 returns null.
			Fragment fragment = null;
			switch (position) {
			case 0:
				if(trainSignUpPagerFragment==null){
					trainSignUpPagerFragment=new TrainSignUpPagerFragment();
				}
				fragment=trainSignUpPagerFragment;
				break;
			case 1:
				if(trianCheckPagerFragment==null){
					trianCheckPagerFragment=new TrianCheckPagerFragment();
				}
				fragment=trianCheckPagerFragment;
				break;
			case 2:
				if(trianEndPagerFragment==null){
					trianEndPagerFragment=new TrianEndPagerFragment();
				}
				fragment=trianEndPagerFragment;
				break;
			}
			return fragment;
		}

	}

}
