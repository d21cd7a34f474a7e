/*
 * Holds one user's profile and contact details, read and written through getters and setters. The
 * getters differ in how they treat missing values. getId and getUser_name return the field as
 * stored, and getUser_photo turns null into an empty string. Every other getter passes its field
 * through the inherited isEmpty helper.
 */
package com.dramelia.mlds.business.xyq.bean;

import com.dramelia.mlds.common.base.bean.BaseBean;

import java.io.Serializable;

public class FriendPersonalInfoBean extends BaseBean implements Serializable{

	/**
	 * A fixed serialVersionUID lets serialized copies be read back after compatible changes to the
	 * class, since Java would otherwise compute one from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	//用户id
	private String id;
	//用户名
	private String user_name;
	//头像
	private String user_photo;
	//职务
	private String user_title;
	//工作单位
	private String user_org;
	//电话号码
	private String mobile;
	//qq
	private String qq;
	//电子邮箱
	private String email;
	//办公室电话
	private String office_tel;
	//家庭电话
	private String home_tel;
	private String msn;
	
	public FriendPersonalInfoBean(){
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getUser_photo() {
		// Null becomes "", so callers can pass the result on without a null check.
		return user_photo==null?"":user_photo;
	}
	public void setUser_photo(String user_photo) {
		this.user_photo = user_photo;
	}
	public String getUser_title() {
		return isEmpty(user_title);
	}
	public void setUser_title(String user_title) {
		this.user_title = user_title;
	}
	public String getUser_org() {
		return isEmpty(user_org);
	}
	public void setUser_org(String user_org) {
		this.user_org = user_org;
	}
	public String getMobile() {
		return isEmpty(mobile);
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getMsn() {
		return isEmpty(msn);
	}
	public void setMsn(String msn) {
		this.msn = msn;
	}
	public String getEmail() {
		return isEmpty(email);
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getOffice_tel() {
		return isEmpty(office_tel);
	}
	public void setOffice_tel(String office_tel) {
		this.office_tel = office_tel;
	}
	public String getHome_tel() {
		return isEmpty(home_tel);
	}
	public void setHome_tel(String home_tel) {
		this.home_tel = home_tel;
	}

	public String getQq() {
		return isEmpty(qq);
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

}
