/*
 * Holds one post: its id, text, time, author details, praise state and forward flag, plus lists of
 * images, praises and replies. Every getter returns its field as stored, so any of them, lists
 * included, can be null when unset.
 */
package com.dramelia.mlds.business.xyq.bean;

import com.dramelia.mlds.common.base.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class XYQTalkBean extends BaseBean implements Serializable{

	/**
	 * Fixed serialVersionUID keeps serialized copies readable after compatible changes.
	 */
	private static final long serialVersionUID = 1L;
	private String my_id;
	private String content;
	private String create_time;
	private String user_id;
	private String user_name;
	private String head_photo_url;
	private String identity;
	/**
	 * Boxed Integer, so it can be null; unboxing a null into an int throws NullPointerException.
	 */
	private Integer is_praise;// 是否点赞
	private String forward_flag;
	/**
	 * For serialization to succeed, ImgsBean, PraiseBean and FriendReplyBean must also be
	 * serializable whenever these lists hold elements.
	 */
	private List<ImgsBean> imgs;
	private List<PraiseBean> praises;
	private List<FriendReplyBean> replylist;
	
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

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getHead_photo_url() {
		return head_photo_url;
	}

	public void setHead_photo_url(String head_photo_url) {
		this.head_photo_url = head_photo_url;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public Integer getIs_praise() {
		return is_praise;
	}

	public void setIs_praise(Integer is_praise) {
		this.is_praise = is_praise;
	}

	public String getForward_flag() {
		return forward_flag;
	}

	public void setForward_flag(String forward_flag) {
		this.forward_flag = forward_flag;
	}

	public List<ImgsBean> getImgs() {
		return imgs;
	}

	public void setImgs(List<ImgsBean> imgs) {
		this.imgs = imgs;
	}

	public List<PraiseBean> getPraises() {
		return praises;
	}

	public void setPraises(List<PraiseBean> praises) {
		this.praises = praises;
	}

	public List<FriendReplyBean> getReplylist() {
		return replylist;
	}

	public void setReplylist(List<FriendReplyBean> replylist) {
		this.replylist = replylist;
	}

	/**
	 * Prints the nested images, praises and replies through their own toString, so the output
	 * grows with the size of those lists.
	 */
	@Override
	public String toString() {
		return "XYQTalkBean [my_id=" + my_id + ", content=" + content
				+ ", create_time=" + create_time + ", user_id=" + user_id
				+ ", user_name=" + user_name + ", head_photo_url="
				+ head_photo_url + ", identity=" + identity + ", is_praise="
				+ is_praise + ", forward_flag=" + forward_flag + ", imgs="
				+ imgs + ", praises=" + praises + ", replylist=" + replylist
				+ "]";
	}
	
}
