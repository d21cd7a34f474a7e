/*
 * One message row parsed with fastjson. The slideView field is excluded from both serialization
 * and deserialization by its annotation, so it never reaches or comes from the JSON. All getters
 * return the raw values, which may be null.
 */
package com.dramelia.mlds.business.message.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.handmark.pulltorefresh.library.leftdelete.LeftDeleteView;

/**
 * 消息列表的一条
 */
public class MessageListBean {

	private String my_id;
	private String title;
	/** 内容（html） */
	private String content;
	private String send_time;
	/** 状态：类型1时1为未读，类型2时5为未读 */
	private String status;
	/** 消息类型 */
	private String type;

	/** 该条所在的滑动删除行，由适配器设置，不是json字段 */
	@JSONField(serialize = false, deserialize = false)
	public LeftDeleteView slideView;

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSend_time() {
		return send_time;
	}

	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}

	/**
	 * Returned raw, and its meaning depends on getType: status "1" marks unread only when the type
	 * is "1", while a type "2" message is unread at "5". An unread check therefore needs both
	 * values.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
