/*
 * Holds the exam start status and remaining time as strings; both getters yield an empty string
 * for null, so an absent status counts as neither started nor ended.
 */
package com.dramelia.mlds.business.exam.bean;

/**
 * 考试是否开始：status 1 开始 2 已结束 其他 未开始（left_time 剩余时间）
 */
public class ExamIsBeginBean {
	private String status;
	private String left_time;

	public String getStatus() {
		return status == null ? "" : status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getLeft_time() {
		return left_time == null ? "" : left_time;
	}

	public void setLeft_time(String left_time) {
		this.left_time = left_time;
	}
}
