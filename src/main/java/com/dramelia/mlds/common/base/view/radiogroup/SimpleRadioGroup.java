/*
 * Switches fragments when the checked radio button changes. setRadioGroupFragmentManager takes a
 * snapshot of each child's id, class name and tag. On each check change, the listener finds the
 * checked child's index and creates that fragment by reflection the first time only, caching it
 * for later. It then passes the fragment to the manager. setDefaultFragment only clicks a child,
 * so it must run after the listener is installed to load the first fragment.
 */
package com.dramelia.mlds.common.base.view.radiogroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import com.dramelia.mlds.common.base.fragment.RadioGroupFragmentManager;
import com.dramelia.mlds.common.base.fragment.SimpleFragment;
import com.dramelia.mlds.common.utils.JavaReflectUtils;

/**
 * 按钮组扩展，主要增加切换Fragment功能，需要和fragments相连使用
 */
public class SimpleRadioGroup extends RadioGroup {

	private SimpleFragment[] fragments;

	public SimpleRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 设置Fragment切换管理器
	 * @param manager fragment管理器
	 */
	public void setRadioGroupFragmentManager(final Object object,final RadioGroupFragmentManager manager) {
		// Every child must be a SimpleRadioButton, or the cast below throws. The arrays are sized
		// from the children present now, so children added later are not covered.
		final int[] ids = new int[getChildCount()];
		final String[] classNames = new String[getChildCount()]; 
		final String[] tagNames = new String[getChildCount()]; 
		fragments = new SimpleFragment[ids.length];
		for (int i = 0; i < getChildCount(); i++) {
			ids[i] = getChildAt(i).getId();
			classNames[i] = ((SimpleRadioButton) getChildAt(i)).getClassName();
			tagNames[i] = ((SimpleRadioButton) getChildAt(i)).getTagName();
		}
		setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Linear search by id: with ids {10, 20, 30} and checkedId 20, the index is 1. An
				// id not in the list, such as -1 after clearCheck, leaves the index at ids.length.
				int switchIndex = 0;
				for (int i : ids) {
					if (i == checkedId) {
						break;
					}
					switchIndex++;
				}
				SimpleFragment fragment = null;
				if (fragments[switchIndex] == null) {
					// Passes the package name of object's class together with the button's class
					// name, so the fragment class is looked up relative to the caller's package.
					fragment = (SimpleFragment) JavaReflectUtils.createInstance(object.getClass().getPackage().getName(), classNames[switchIndex]);
					fragment.setFragTag(tagNames[switchIndex]);
					fragments[switchIndex] = fragment;
				} else {
					fragment = fragments[switchIndex];
				}
				manager.switchFragments(fragment);
			}
		});
	}
	
	/**
	 * 设置初始的Fragment
	 * @param index Fragment的下标
	 */
	public void setDefaultFragment(int index){
		// Out-of-range indexes are ignored. Clicking a child that is already checked fires no
		// check change, so no fragment switch happens.
		if(index >= 0 && index < getChildCount()){
			View childAt = getChildAt(index);
			if(childAt != null){
				childAt.performClick();
			}
		}
	}
	
	/**
	 * 获取已经打开过的Fragment值
	 */
	public SimpleFragment[] getFragments(){
		// Holds one entry per button, and an entry stays null until its button has been checked
		// once.
		return fragments;
	}
}
