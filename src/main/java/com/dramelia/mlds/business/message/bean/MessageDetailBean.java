/*
 * Message detail with title, sender, send time and HTML content, all plain strings returned as
 * stored. The fixed serialVersionUID keeps the serialized form readable while the fields stay
 * compatible.
 */
package com.dramelia.mlds.business.message.bean;

import java.io.Serializable;

/**
 * 消息详情，经Intent序列化传给详情页
 */
public class MessageDetailBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	/** 发送人 */
	private String name;
	private String send_time;
	/** 内容（html） */
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSend_time() {
		return send_time;
	}

	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
