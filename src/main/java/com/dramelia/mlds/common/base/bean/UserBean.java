/*
 * Stores the signed-in user as a LitePal row: as a DataSupport subclass, each field maps to a
 * column. Other code reads the last saved row with DataSupport.findLast(UserBean.class) and
 * changes single columns by this row's id. PersonHeadView, for example, updates the column named
 * head_photo_url through ContentValues, so renaming that field breaks that update.
 */
package com.dramelia.mlds.common.base.bean;

import org.litepal.crud.DataSupport;

/**
 * 登录用户（LitePal表），登录成功后保存一条，用findLast读取
 */
public class UserBean extends DataSupport {

	/**
	 * LitePal treats this as the row's primary key; it is the id passed to DataSupport.update.
	 */
	private long id;
	/** 用户id */
	private String my_id;
	/** 会话id，每个请求都带上 */
	private String sid;
	/** 姓名 */
	private String name;
	/** 登录账号 */
	private String login_name;
	/** 登录密码 */
	private String password;
	/** 登录机构 */
	private String login_org;
	/** 机构名称 */
	private String org_name;
	/** 职位 */
	private String job_name;
	/** 邮箱 */
	private String email;
	/** 头像地址 */
	private String head_photo_url;
	/** 未读消息数 */
	private int unread_count;

	/**
	 * LitePal builds instances through this no-argument constructor when it reads rows.
	 */
	public UserBean() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogin_name() {
		return login_name;
	}

	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getLogin_org() {
		return login_org;
	}

	public void setLogin_org(String login_org) {
		this.login_org = login_org;
	}

	public String getOrg_name() {
		return org_name;
	}

	public void setOrg_name(String org_name) {
		this.org_name = org_name;
	}

	public String getJob_name() {
		return job_name;
	}

	public void setJob_name(String job_name) {
		this.job_name = job_name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getHead_photo_url() {
		return head_photo_url;
	}

	public void setHead_photo_url(String head_photo_url) {
		this.head_photo_url = head_photo_url;
	}

	public int getUnread_count() {
		return unread_count;
	}

	public void setUnread_count(int unread_count) {
		this.unread_count = unread_count;
	}

	@Override
	public String toString() {
		// sid, password and head_photo_url are left out of this text.
		return "UserBean [id=" + id + ", my_id=" + my_id + ", name=" + name + ", login_name=" + login_name
				+ ", login_org=" + login_org + ", org_name=" + org_name + ", job_name=" + job_name
				+ ", email=" + email + ", unread_count=" + unread_count + "]";
	}
}
