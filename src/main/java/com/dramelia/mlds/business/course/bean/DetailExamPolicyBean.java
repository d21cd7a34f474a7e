/*
 * One row of an exam's question-type breakdown. Both getters return an empty string for null, and
 * the question count is kept as the string received.
 */
package com.dramelia.mlds.business.course.bean;

/**
 * 考试策略：题型名称和题目数量
 */
public class DetailExamPolicyBean {
	private String typeName;
	private String num;

	public String getTypeName() {
		return typeName == null ? "" : typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getNum() {
		return num == null ? "" : num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
