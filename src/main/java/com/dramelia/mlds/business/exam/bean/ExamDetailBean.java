/*
 * Serializable exam detail record. Most getters return a fixed default in place of null, but the
 * default differs by field: "", "暂无", "1" or 100. nowDateTime and viewresultrule are returned as
 * stored, so they may be null.
 */
package com.dramelia.mlds.business.exam.bean;

import com.dramelia.mlds.common.utils.StringUtils;

import java.io.Serializable;

/**
 * 考试信息
 */
public class ExamDetailBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized copies readable after compatible changes to this
	 * class.
	 */
	private static final long serialVersionUID = 1L;
	
	private String my_id;
	private String begin_time;
	private String end_time;
	private String name;
	private String instructions;
	private String description;
	private String status;
	private String cover;
	private String test_time;
	private String url;
	private String viewresultrule;
	private String nowDateTime;
	private Integer score;
	private Integer pass_score;

	public String getNowDateTime() {
		return nowDateTime;
	}

	public void setNowDateTime(String nowDateTime) {
		this.nowDateTime = nowDateTime;
	}

	public String getViewresultrule() {
		return viewresultrule;
	}

	public void setViewresultrule(String viewresultrule) {
		this.viewresultrule = viewresultrule;
	}


	public String getMy_id() {
		return my_id == null ? "" : my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getName() {
		return name == null ? "暂无":name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBegin_time() {
		return begin_time == null ? "" : begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getEnd_time() {
		return end_time == null ? "" : end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getTest_time() {
		return test_time == null ? "" : test_time;
	}

	public void setTest_time(String test_time) {
		this.test_time = test_time;
	}

	/**
	 * A missing score reads as 100.
	 */
	public Integer getScore() {
		return score == null ? 100 : score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	/**
	 * A missing pass score also reads as 100. With both fields absent, the pass score equals the
	 * full score.
	 */
	public Integer getPass_score() {
		return pass_score == null ? 100 : pass_score;
	}

	public void setPass_score(Integer pass_score) {
		this.pass_score = pass_score;
	}

	public String getInstructions() {
		return instructions == null ? "暂无" : instructions;
	}

	public void setInstructions(String instructions) {
		this.instructions = instructions;
	}

	/**
	 * This getter is the only one that also treats an empty string as missing. It writes "暂无" back
	 * into the field, so after the first call the stored value and any serialized copy hold the
	 * default.
	 */
	public String getDescription() {
		description = StringUtils.isEmpty(description)?"暂无":description;
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCover() {
		return cover == null ? "" : cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	/**
	 * A null status defaults to "1", not to "".
	 */
	public String getStatus() {
		return status == null ? "1" : status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUrl() {
		return url == null ? "" : url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
}
