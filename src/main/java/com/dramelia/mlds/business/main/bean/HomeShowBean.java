/*
 * One tile on the home grid. Title and icon resource id are fixed at construction; the count text
 * is the only field with a setter, so it can be refreshed on an existing tile.
 */
package com.dramelia.mlds.business.main.bean;

/**
 * 首页九宫格的一格：标题、图标、数目
 */
public class HomeShowBean {

	private String title;
	private int imageId;
	private String courseNum;

	public HomeShowBean(String title, int imageId, String courseNum) {
		this.title = title;
		this.imageId = imageId;
		this.courseNum = courseNum;
	}

	public String getTitle() {
		return title;
	}

	public int getImageId() {
		return imageId;
	}

	public String getCourseNum() {
		return courseNum;
	}

	public void setCourseNum(String courseNum) {
		this.courseNum = courseNum;
	}
}
