/*
 * Holds one classmate's id, name, photo and role code; it does not implement Serializable, so it
 * cannot be put into an Intent as a Serializable extra.
 */
package com.dramelia.mlds.business.xyq.bean;

/**
 * 同学。identity: "2" 讲师, "3" 班级管理员, other values 学员.
 */
public class SchoolmateBean {
	private String my_id;       // 用户id
	private String user_name;
	private String user_photo;
	/**
	 * Kept as text, so role checks compare strings; null falls into the student case along with
	 * any other unlisted value.
	 */
	private String identity;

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
	public String getUser_photo() {
		return user_photo;
	}
	public void setUser_photo(String user_photo) {
		this.user_photo = user_photo;
	}
	public String getIdentity() {
		return identity;
	}
	public void setIdentity(String identity) {
		this.identity = identity;
	}

}
