/*
 * Loads three parallel string arrays from resource ids: tab titles, fragment class names and tag
 * names. The titles are wrapped in StringBuffers so callers can edit them in place after loading.
 */
package com.dramelia.mlds.common.base.bean;

import com.dramelia.mlds.common.utils.ResourceUtils;

public class SimpleTabBean {

	private StringBuffer[] tabTitles;
	private String[] classFragments;
	private String[] tagNames;
	
	public SimpleTabBean(int tabTitle,int fragments,int tagName){
		String[] titles = ResourceUtils.getStringArray(tabTitle);
		this.tabTitles = new StringBuffer[titles.length];
		for(int i=0;i<titles.length;i++){
			this.tabTitles[i] = new StringBuffer(titles[i]);
		}
		this.classFragments = ResourceUtils.getStringArray(fragments);
		this.tagNames = ResourceUtils.getStringArray(tagName);
	}
	
	public StringBuffer[] getTabTitles() {
		return tabTitles;
	}
	public String[] getClassFragments() {
		return classFragments;
	}

	public String[] getTagNames() {
		return tagNames;
	}
}
