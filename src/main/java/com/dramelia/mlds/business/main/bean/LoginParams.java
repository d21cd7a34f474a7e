/*
 * Holds the organization, account name and password for a login. Only the organization can be
 * changed after construction, and toString prints the organization and name only.
 */
package com.dramelia.mlds.business.main.bean;

/**
 * 登录参数：机构、账号、密码
 */
public class LoginParams {

	private String org;
	private String name;
	private String pwd;

	public LoginParams(String org, String name, String pwd) {
		this.org = org;
		this.name = name;
		this.pwd = pwd;
	}

	public String getOrg() {
		return org;
	}

	public void setOrg(String org) {
		this.org = org;
	}

	public String getName() {
		return name;
	}

	public String getPwd() {
		return pwd;
	}

	@Override
	public String toString() {
		// 日志用，不含密码
		return "LoginParams [org=" + org + ", name=" + name + "]";
	}
}
