/*
 * A LitePal row with a name, service address and createTime. Because createTime is a long, listing
 * the newest login first is a plain numeric descending sort on it.
 */
package com.dramelia.mlds.business.main.bean;

import org.litepal.crud.DataSupport;

/**
 * 历史登录机构（LitePal表），与OrgBean分表，清空机构列表时保留
 */
public class HistoryOrgBean extends DataSupport {

	private long id;
	/** 机构名称 */
	private String name;
	/** 机构服务地址 */
	private String murl;
	/** 最近登录时间，按它倒序显示 */
	private long createTime;

	/**
	 * No-argument constructor for LitePal, which builds instances reflectively when loading rows.
	 */
	public HistoryOrgBean() {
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

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
