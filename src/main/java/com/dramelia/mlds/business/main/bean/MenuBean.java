/*
 * A side menu entry: a title fixed at construction and an icon resource id that has a setter, so
 * the icon can be swapped later.
 */
package com.dramelia.mlds.business.main.bean;

/**
 * 侧滑菜单的一项：标题、图标
 */
public class MenuBean {

	private String title;
	private int icon;

	public MenuBean(String title, int icon) {
		this.title = title;
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}
}
