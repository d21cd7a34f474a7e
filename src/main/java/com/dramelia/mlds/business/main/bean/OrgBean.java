/*
 * A LitePal row pairing an organization's display name with its service address; id is the
 * library's row key, and the no-argument constructor lets rows be loaded back.
 */
package com.dramelia.mlds.business.main.bean;

import org.litepal.crud.DataSupport;

/**
 * 机构（LitePal表），服务端配置sites中的一项：机构名称与其服务地址
 */
public class OrgBean extends DataSupport {

	private long id;
	/** 机构名称 */
	private String name;
	/** 机构服务地址 */
	private String murl;

	public OrgBean() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMurl() {
		return murl;
	}

	public void setMurl(String murl) {
		this.murl = murl;
	}
}
