/*
 * Holds one item of a topic, a course or a document told apart by type, as a serializable value
 * object whose getters never return null.
 */
package com.dramelia.mlds.business.topic.bean;

import java.io.Serializable;

/**
 * 专题下的一项：课程（type "1"）或文档（type "2"）。
 */
public class TopicDetailsBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String my_id;
	private String type;         // 1:课程；2：文档
	private String name;         // 名称
	private String description;  // 简介
	private String cover_url;    // 封面

	public String getMy_id() {
		// A null id, type or cover URL reads back as an empty string, so callers can compare or
		// concatenate without a null check.
		return my_id == null ? "" : my_id;
	}
	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}
	public String getType() {
		return type == null ? "" : type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getName() {
		// A missing name or description reads back as the placeholder 暂无 rather than empty, so a
		// row always has text to show.
		return name == null ? "暂无" : name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description == null ? "暂无" : description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getCover_url() {
		return cover_url == null ? "" : cover_url;
	}
	public void setCover_url(String cover_url) {
		this.cover_url = cover_url;
	}

}
