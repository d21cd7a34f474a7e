/*
 * Pager adapter that builds its fragments by reflection from the class names in a SimpleTabBean,
 * resolved in the package of the given object's class. getItem creates each fragment on first
 * request and then returns the cached one. Titles and count come from the bean's StringBuffer
 * titles, kept in this class's own field; the base class receives null.
 */
package com.dramelia.mlds.common.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dramelia.mlds.common.base.bean.SimpleTabBean;
import com.dramelia.mlds.common.base.fragment.SimpleFragment;
import com.dramelia.mlds.common.utils.ArrayUtils;
import com.dramelia.mlds.common.utils.JavaReflectUtils;

public class SimpleFragmentPagerAdapter extends BaseFragmentPagerAdapter {

	private Object object;
	private String[] classNames;
	private SimpleFragment[] fragments;
	private String[] tagNames;
	private StringBuffer[] tabTitles;
	
	public SimpleFragmentPagerAdapter(Object object,FragmentManager fm, SimpleTabBean simpleTabBean) {
		super(fm,null);
		this.object = object;
		this.tabTitles = simpleTabBean.getTabTitles();
		this.classNames = simpleTabBean.getClassFragments();
		this.tagNames = simpleTabBean.getTagNames();
		// Sized from the class names while getCount uses the titles, so both arrays need the same
		// length.
		this.fragments = new SimpleFragment[classNames.length];
	}
	
	@Override
	public Fragment getItem(int position) {
		SimpleFragment fragment = null;
		if(fragments[position] == null){
			// The class name is resolved against the package of the passed object's class.
			fragment = (SimpleFragment)JavaReflectUtils.createInstance(object.getClass().getPackage().getName(), classNames[position]);
			// Tags are optional; when given they are indexed like the class names.
			if(tagNames != null){
				fragment.setFragTag(tagNames[position]);
			}
			fragments[position] = fragment;
		}else{
			fragment = fragments[position];
		}
		return fragment;
	}
	
	public String[] getClassNames() {
		return classNames;
	}

	public SimpleFragment[] getFragments() {
		return fragments;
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
