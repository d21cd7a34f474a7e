package com.dramelia.mlds.business.xyq.bean;

import java.io.Serializable;

/**
 * 班级（学员圈）。content starts with the 19-character time of the latest message
 * ("yyyy-MM-dd HH:mm:ss") followed by its text. Serializable, since it is passed in extras.
 */
public class ClassInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String my_id;
	private String name;       // 班级名称
	private String content;    // 最新消息：时间+内容
	private String image_url;  // 班级图片

	public ClassInfoBean() {
	}

	public String getMy_id() {
		return my_id;
	}
	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getImage_url() {
		return image_url;
	}
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

}
