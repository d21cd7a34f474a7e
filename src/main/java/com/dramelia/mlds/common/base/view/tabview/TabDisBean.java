/*
 * Holds one discussion post: ids, author name and photo URL, time, text and comment count, all
 * strings except rownum_. Being Serializable lets TabDisDetailActivity read it from the
 * "serializeEntity" Intent extra.
 */
package com.dramelia.mlds.common.base.view.tabview;

import java.io.Serializable;

public class TabDisBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 评论id
	 */
	private String my_id;
	/**
	 * 用户名
	 */
	private String user_name;
	
	/**
	 * 讨论时间
	 */
	private String time;
	
	/**
	 * 用户评论
	 */
	private String content;
	
	/**
	 * 用户头像地址
	 */
	private String head_photo_url;
	
	/**
	 * Kept as a String and passed straight to setText in the list row and the detail header.
	 */
	private String commentNum;
	
	private Integer rownum_;
	
	/**
	 * Passed to requestUserInfo when the author's photo is tapped.
	 */
	private String user_id;
	
	/**
	 * my_id is sent as the target id when a reply is posted from the detail screen.
	 */
	public String getMy_id() {
		return my_id;
	}
	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}
	
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getHead_photo_url() {
		return head_photo_url;
	}
	public void setHead_photo_url(String head_photo_url) {
		this.head_photo_url = head_photo_url;
	}
	public String getCommentNum() {
		return commentNum;
	}
	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}
	
	public Integer getRownum_() {
		return rownum_;
	}
	public void setRownum_(Integer rownum_) {
		this.rownum_ = rownum_;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
}
