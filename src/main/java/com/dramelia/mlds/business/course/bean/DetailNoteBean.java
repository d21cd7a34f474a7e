/*
 * A course note whose getters return empty strings for null fields, plus a view reference for the
 * list's swipe-to-delete row.
 */
package com.dramelia.mlds.business.course.bean;

import com.handmark.pulltorefresh.library.leftdelete.LeftDeleteView;

/**
 * 课程笔记
 */
public class DetailNoteBean {
	private String my_id;
	private String name;
	private String content;
	private String create_time;

	/**
	 * 当前显示该笔记的滑动删除行，不是JSON字段
	 */
	public transient LeftDeleteView slideView;

	public String getMy_id() {
		return my_id == null ? "" : my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getName() {
		return name == null ? "" : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content == null ? "" : content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_time() {
		return create_time == null ? "" : create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
