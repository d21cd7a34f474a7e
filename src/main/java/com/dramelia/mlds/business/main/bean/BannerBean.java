/*
 * A home banner stored through LitePal's DataSupport, so each instance maps to a table row and id
 * holds the row key. Image, title and target address are returned as stored, with no null
 * defaults.
 */
package com.dramelia.mlds.business.main.bean;

import org.litepal.crud.DataSupport;

/**
 * 首页轮播图（LitePal表，缓存上次的轮播）
 */
public class BannerBean extends DataSupport {

	private long id;
	/** 图片地址 */
	private String image;
	/** 标题 */
	private String title;
	/** 点击后打开的页面地址 */
	private String app_content;

	/**
	 * LitePal creates instances reflectively when it reads rows back, which needs this no-argument
	 * constructor.
	 */
	public BannerBean() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getApp_content() {
		return app_content;
	}

	public void setApp_content(String app_content) {
		this.app_content = app_content;
	}
}
