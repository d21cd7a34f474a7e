/*
 * Adds the list of past attempts to the exam detail it extends; the list is returned as stored and
 * is null until it is set.
 */
package com.dramelia.mlds.business.exam.bean;

import java.util.List;

/**
 * 模拟考试详情：考试详情加历史记录
 */
public class SimuExamDetailBean extends ExamDetailBean {
	private static final long serialVersionUID = 1L;

	private List<SimuExamHistoryBean> history_list;

	public List<SimuExamHistoryBean> getHistory_list() {
		return history_list;
	}

	public void setHistory_list(List<SimuExamHistoryBean> history_list) {
		this.history_list = history_list;
	}
}
