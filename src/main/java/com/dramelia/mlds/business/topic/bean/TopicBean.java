/*
 * A topic whose getters never return null: the id and banner URL fall back to an empty string,
 * while the name and description fall back to "暂无", so list rows always have text to show.
 */
package com.dramelia.mlds.business.topic.bean;

import java.io.Serializable;

/**
 * 专题。Serializable, since a tapped row is handed to TopicDetailsActivity as "serializeEntity".
 */
public class TopicBean implements Serializable {
	/**
	 * Fixed version id for Java serialization; changing it makes instances serialized under the
	 * old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String my_id;
	private String name;         // 专题名称
	private String description;  // 专题说明
	private String app_banner;   // 专题封面

	public String getMy_id() {
		return my_id == null ? "" : my_id;
	}
	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}
	public String getName() {
		// A topic sent without a name shows "暂无" instead of a blank line.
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
	public String getApp_banner() {
		return app_banner == null ? "" : app_banner;
	}
	public void setApp_banner(String app_banner) {
		this.app_banner = app_banner;
	}

}
