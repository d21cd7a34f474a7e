/*
 * Holds home-screen counters and a maxim string, and copies the counters to and from
 * PreferencesDB. The PreferencesDB constructor loads all seven counts but not the maxim.
 * savePreferencesDB writes all seven back through PreferencesDB.getInstance(). Getters map unset
 * (null) fields to 0 or an empty string, so callers never see null and saving passes 0 for unset
 * counts.
 */
package com.dramelia.mlds.business.main.bean;

import com.dramelia.mlds.component.db.preferences.PreferencesDB;

public class HomeMsgBean {
    private String maxim;
    private Integer course_count;
    private Integer class_count;
    private Integer exam_count;
    private Integer doc_count;
    private Integer ask_count;
    private Integer community_count;
    private Integer subject_count;
	
    /**
     * Like every count getter here, turns a null field into 0 so unboxing by callers cannot fail.
     */
    public Integer getSubject_count() {
		return subject_count==null?0:subject_count;
	}

	public void setSubject_count(Integer subject_count) {
		this.subject_count = subject_count;
	}

	/**
	 * Leaves every field null; the getters then report 0 and an empty string.
	 */
	public HomeMsgBean(){
    	
    }
    
	/**
	 * Reads from the given pdb, while savePreferencesDB always writes to the
	 * PreferencesDB.getInstance() singleton.
	 */
	public HomeMsgBean(PreferencesDB pdb){
		course_count=pdb.getCourseCount();
		class_count=pdb.getClassCount();
		exam_count=pdb.getExamCount();
		doc_count=pdb.getDocCount();
		ask_count=pdb.getAskCount();
		community_count=pdb.getCommunityCount();
		subject_count=pdb.getSubject_count();
	}
    
	public void savePreferencesDB(){
		PreferencesDB.getInstance().setCourseCount(this.getCourse_count());
		PreferencesDB.getInstance().setClassCount(this.getClass_count());
		PreferencesDB.getInstance().setExamCount(this.getExam_count());
		PreferencesDB.getInstance().setDocCount(this.getDoc_count());
		PreferencesDB.getInstance().setAskCount(this.getAsk_count());
		PreferencesDB.getInstance().setCommunityCount(this.getCommunity_count());
		PreferencesDB.getInstance().setSubjectCount(this.getSubject_count());
	}
	
	
	public String getMaxim() {
		return maxim==null?"":maxim;
	}


	public void setMaxim(String maxim) {
		this.maxim = maxim;
	}


	public Integer getCourse_count() {
		return course_count==null?0:course_count;
	}
	public void setCourse_count(Integer course_count) {
		this.course_count = course_count;
	}
	public Integer getClass_count() {
		return class_count==null?0:class_count;
	}
	public void setClass_count(Integer class_count) {
		this.class_count = class_count;
	}
	public Integer getDoc_count() {
		return doc_count==null?0:doc_count;
	}
	public void setDoc_count(Integer doc_count) {
		this.doc_count = doc_count;
	}
	public Integer getAsk_count() {
		return ask_count==null?0:ask_count;
	}
	public void setAsk_count(Integer ask_count) {
		this.ask_count = ask_count;
	}

	public Integer getCommunity_count() {
		return community_count==null?0:community_count;
	}

	public void setCommunity_count(Integer community_count) {
		this.community_count = community_count;
	}

	public Integer getExam_count() {
		return exam_count==null?0:exam_count;
	}

	public void setExam_count(Integer exam_count) {
		this.exam_count = exam_count;
	}
}
