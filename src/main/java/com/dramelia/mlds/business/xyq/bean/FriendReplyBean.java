/*
 * Holds one reply under a post: its id and text, who wrote it and whom it answers, with every
 * field stored and returned unchanged and a toString that prints them all.
 */
package com.dramelia.mlds.business.xyq.bean;

import java.io.Serializable;

/**
 * 说说的一条回复。replyto_id/replyto_name are empty when the reply is to the post itself.
 */
public class FriendReplyBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String my_id;
	private String content;
	private String replyer_id;
	private String replyer_name;
	/**
	 * The getter returns null when unset, while an empty string marks a reply to the post itself,
	 * so a check for "no target" has to cover both.
	 */
	private String replyto_id;
	private String replyto_name;

	public String getMy_id() {
		return my_id;
	}
	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getReplyer_id() {
		return replyer_id;
	}
	public void setReplyer_id(String replyer_id) {
		this.replyer_id = replyer_id;
	}
	public String getReplyer_name() {
		return replyer_name;
	}
	public void setReplyer_name(String replyer_name) {
		this.replyer_name = replyer_name;
	}
	public String getReplyto_id() {
		return replyto_id;
	}
	public void setReplyto_id(String replyto_id) {
		this.replyto_id = replyto_id;
	}
	public String getReplyto_name() {
		return replyto_name;
	}
	public void setReplyto_name(String replyto_name) {
		this.replyto_name = replyto_name;
	}

	@Override
	public String toString() {
		// Null fields print as "null" because plain string concatenation is used.
		return "FriendReplyBean [my_id=" + my_id + ", content=" + content
				+ ", replyer_id=" + replyer_id + ", replyer_name="
				+ replyer_name + ", replyto_id=" + replyto_id
				+ ", replyto_name=" + replyto_name + "]";
	}

}
