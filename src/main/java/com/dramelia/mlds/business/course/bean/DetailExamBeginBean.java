/*
 * Carries the flag, URL and error message from the exam start check. Each getter turns null into
 * an empty string, so a missing flag matches none of the codes and comparisons on it cannot throw.
 */
package com.dramelia.mlds.business.course.bean;

/**
 * 课程考试能否开始（course/canExam）
 * flag: 1 已考试成功 2 重考 3 首次参考 0 提示 error_msg
 */
public class DetailExamBeginBean {
	private String flag;
	private String url;
	private String error_msg;

	public String getFlag() {
		return flag == null ? "" : flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getUrl() {
		return url == null ? "" : url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getError_msg() {
		return error_msg == null ? "" : error_msg;
	}

	public void setError_msg(String error_msg) {
		this.error_msg = error_msg;
	}
}
