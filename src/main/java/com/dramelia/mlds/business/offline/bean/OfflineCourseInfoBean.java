/*
 * A cached course row in LitePal, scoped by organization name, user id and course id, holding the
 * cover, name, description and progress shown in the offline list, plus a selection flag for batch
 * deletion.
 */
package com.dramelia.mlds.business.offline.bean;

import org.litepal.crud.DataSupport;

/**
 * 离线缓存的课程
 */
public class OfflineCourseInfoBean extends DataSupport {

	/**
	 * Row key set by LitePal; there is no setter here.
	 */
	private long id;
	private String orgName;
	private String user_id;// 用户id
	private String course_id;// 课程id
	private String cover_url;// 封面
	private String name;// 课程名
	private String description;// 简介
	/**
	 * Whole percent: 45 means 45% studied. Nothing in this class limits it to 0 to 100.
	 */
	private int progress;// 学习进度(%)
	private boolean isSelectDelete;// 是否选中删除

	public long getId() {
		return id;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getCourse_id() {
		return course_id;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public String getCover_url() {
		return cover_url;
	}

	public void setCover_url(String cover_url) {
		this.cover_url = cover_url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	/**
	 * Boolean accessor pair isSelectDelete and setSelectDelete, following the is and set naming
	 * used for boolean properties.
	 */
	public boolean isSelectDelete() {
		return isSelectDelete;
	}

	public void setSelectDelete(boolean isSelectDelete) {
		this.isSelectDelete = isSelectDelete;
	}
}
