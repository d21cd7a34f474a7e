/*
 * Pairs the ViewGroup that hosts the tabs with the class names of their contents. Both can be
 * replaced through setters, and the array is stored by reference.
 */
package com.dramelia.mlds.common.base.bean;

import android.view.ViewGroup;

public class TabAdapterBean {

	private ViewGroup tabParent;
	private String[] tabClassNames;
	
	public TabAdapterBean(ViewGroup tabParent,String[] tabClassNames){
		this.tabParent = tabParent;
		this.tabClassNames = tabClassNames;
	}
	
	public ViewGroup getTabParent() {
		return tabParent;
	}
	public void setTabParent(ViewGroup tabParent) {
		this.tabParent = tabParent;
	}
	public String[] getTabClassNames() {
		return tabClassNames;
	}
	public void setTabClassNames(String[] tabClassNames) {
		this.tabClassNames = tabClassNames;
	}
	
	
}
