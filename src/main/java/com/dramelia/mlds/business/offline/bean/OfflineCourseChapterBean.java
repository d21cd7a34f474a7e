/*
 * Stores one chapter of an offline cached course as a LitePal row, scoped by organization name and
 * user id. A chapter's sections link to it by sharing its parent_id, and sortId gives the display
 * order. The childBeans list has only a setter to fill it, so it stays null until a caller assigns
 * the loaded sections.
 */
package com.dramelia.mlds.business.offline.bean;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 离线缓存课程的章（DetailChapterBean 的离线版），其下的节为 OfflineCourseSectionBean
 */
public class OfflineCourseChapterBean extends DataSupport {

	/**
	 * Row key owned by LitePal. There is no setter, so the value comes only from the library when
	 * the row is saved or loaded.
	 */
	private long id;
	private String orgName;
	private String user_id;// 用户id
	private String course_id;// 课程id
	private String parent_id;// 章id(scorm id)，节的 parent_id 与之相同
	private String name;// 章名称
	/**
	 * Held as an int, so chapters sort numerically: 2 comes before 10, whereas a string sort would
	 * put "10" first.
	 */
	private int sortId;// 排序
	private String type;// 课件类型
	private String offering_id;
	private String regist_id;

	/**
	 * Null until setChildBeans is called, so readers must check before iterating.
	 */
	private List<OfflineCourseSectionBean> childBeans;// 该章下的节，不入库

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

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSortId() {
		return sortId;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOffering_id() {
		return offering_id;
	}

	public void setOffering_id(String offering_id) {
		this.offering_id = offering_id;
	}

	public String getRegist_id() {
		return regist_id;
	}

	public void setRegist_id(String regist_id) {
		this.regist_id = regist_id;
	}

	public List<OfflineCourseSectionBean> getChildBeans() {
		return childBeans;
	}

	public void setChildBeans(List<OfflineCourseSectionBean> childBeans) {
		this.childBeans = childBeans;
	}
}
