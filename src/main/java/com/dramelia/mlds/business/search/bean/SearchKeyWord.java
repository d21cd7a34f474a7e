/*
 * A LitePal row per saved search term, holding the organization name, user id, keyword and search
 * type so history can be listed per account and per type. All getters return raw values.
 */
package com.dramelia.mlds.business.search.bean;

import org.litepal.crud.DataSupport;

/**
 * 搜索历史关键字（LitePal表），按用户保存
 */
public class SearchKeyWord extends DataSupport {

	/**
	 * Unlike several sibling LitePal beans, this row key has a setter, so a caller can assign it
	 * before an update or delete.
	 */
	private long id;
	/** 所属账号 */
	private String org_name;
	/** 用户id */
	private String user_id;
	private String ids;
	/** 关键字 */
	private String keyword;
	/** 搜索类型："" 全部，1 课程，2 培训，3 文档，4 问答 */
	private String type;

	/**
	 * No-argument constructor for LitePal, which builds instances reflectively when loading rows.
	 */
	public SearchKeyWord() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getOrg_name() {
		return org_name;
	}

	public void setOrg_name(String org_name) {
		this.org_name = org_name;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
