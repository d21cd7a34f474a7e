/*
 * Groups the four result lists of a search across all categories, one SearchListBean each for
 * courses, trainings, documents and questions, behind plain getters and setters; a group that is
 * never set stays null.
 */
package com.dramelia.mlds.business.search.bean;

/**
 * 搜索全部
 */
public class SearchAllListBean {
	private SearchListBean course_list;
	private SearchListBean train_list;
	private SearchListBean doc_list;
	private SearchListBean ask_list;
	
	public SearchListBean getCourse_list() {
		return course_list;
	}
	public void setCourse_list(SearchListBean course_list) {
		this.course_list = course_list;
	}
	public SearchListBean getTrain_list() {
		return train_list;
	}
	public void setTrain_list(SearchListBean train_list) {
		this.train_list = train_list;
	}
	public SearchListBean getDoc_list() {
		return doc_list;
	}
	public void setDoc_list(SearchListBean doc_list) {
		this.doc_list = doc_list;
	}
	public SearchListBean getAsk_list() {
		return ask_list;
	}
	public void setAsk_list(SearchListBean ask_list) {
		this.ask_list = ask_list;
	}

}
