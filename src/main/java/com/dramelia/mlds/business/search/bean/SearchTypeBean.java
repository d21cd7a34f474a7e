/*
 * Holds one search result's id, name, theme, cover and start and end times as strings for
 * SearchResultAdapter to show; every accessor passes values through unchanged except getTheme_t.
 */
package com.dramelia.mlds.business.search.bean;

/**
 * 搜索类型
 */
public class SearchTypeBean {
	private String my_id;// id
	private String name_t;// 名称
	private String theme_t;// 主题
	private String cover_s;// 封面
	private String startTime_d;// 开始时间
	private String endTime_d;// 结束时间

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getName_t() {
		return name_t;
	}

	public void setName_t(String name_t) {
		this.name_t = name_t;
	}

	public String getTheme_t() {
		// A null or empty theme yields the placeholder "暂无", so callers get non-empty text.
		return theme_t == null || theme_t.equals("") ? "暂无" : theme_t ;
	}

	public void setTheme_t(String theme_t) {
		this.theme_t = theme_t;
	}

	public String getCover_s() {
		return cover_s;
	}

	public void setCover_s(String cover_s) {
		this.cover_s = cover_s;
	}

	public String getStartTime_d() {
		return startTime_d;
	}

	public void setStartTime_d(String startTime_d) {
		this.startTime_d = startTime_d;
	}

	public String getEndTime_d() {
		return endTime_d;
	}

	public void setEndTime_d(String endTime_d) {
		this.endTime_d = endTime_d;
	}
}
