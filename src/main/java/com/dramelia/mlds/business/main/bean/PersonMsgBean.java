/*
 * Holds the user's personal counters: courses and classes finished or unfinished, documents
 * published and favorited, questions asked and answered, and communities. It copies them to and
 * from PreferencesDB. The PreferencesDB constructor and savePreferencesDB cover eight of the nine
 * counts, and my_community_count is neither loaded nor saved. Getters turn null into 0, but
 * savePreferencesDB passes the raw fields.
 */
package com.dramelia.mlds.business.main.bean;

import com.dramelia.mlds.component.db.preferences.PreferencesDB;

public class PersonMsgBean {
    private Integer my_community_count;
    private Integer my_finished_class_count;
    private Integer my_finished_course_count;
    private Integer my_unfinished_course_count;
    private Integer my_unfinished_class_count;
    private Integer my_publish_doc_count;
    private Integer my_favorite_doc_count;
    private Integer my_question_ask_count;
    private Integer my_answer_ask_count;

	/**
	 * Leaves all nine counts null until they are set.
	 */
	public PersonMsgBean(){
    	
    }
    
	/**
	 * Loads eight counts from the given pdb. my_community_count stays null, so its getter returns
	 * 0.
	 */
	public PersonMsgBean(PreferencesDB pdb){
		my_finished_course_count=pdb.getMyFinishedCourseCount();
		my_unfinished_course_count=pdb.getMyUnfinishedCourseCount();
		my_finished_class_count=pdb.getmy_finished_class_count();
		my_unfinished_class_count=pdb.getmy_unfinished_class_count();
		my_publish_doc_count=pdb.getmy_publish_doc_count();
		my_favorite_doc_count=pdb.getmy_favorite_doc_count();
		my_question_ask_count=pdb.getmy_question_ask_count();
		my_answer_ask_count=pdb.getmy_answer_ask_count();
	}
    
	/**
	 * Writes the fields directly rather than through the getters, so a field that is still null
	 * reaches PreferencesDB as null. Writes go to the getInstance() singleton, not to any pdb
	 * passed to the constructor.
	 */
	public void savePreferencesDB(){
		PreferencesDB.getInstance().setMyFinishedCourseCount(my_finished_course_count);
		PreferencesDB.getInstance().setMyUnfinishedCourseCount(my_unfinished_course_count);
		
		PreferencesDB.getInstance().setmy_finished_class_count(my_finished_class_count);
		PreferencesDB.getInstance().setmy_unfinished_class_count(my_unfinished_class_count);
		
		PreferencesDB.getInstance().setmy_publish_doc_count(my_publish_doc_count);
		PreferencesDB.getInstance().setmy_favorite_doc_count(my_favorite_doc_count);
		PreferencesDB.getInstance().setmy_question_ask_count(my_question_ask_count);
		PreferencesDB.getInstance().setmy_answer_ask_count(my_answer_ask_count);
	}

	/**
	 * Each getter maps null to 0, so reads never return null, even for counts that were never set
	 * or loaded.
	 */
	public Integer getMy_publish_doc_count() {
		return my_publish_doc_count==null?0:my_publish_doc_count;
	}
	public void setMy_publish_doc_count(Integer my_publish_doc_count) {
		this.my_publish_doc_count = my_publish_doc_count;
	}
	public Integer getMy_answer_ask_count() {
		return my_answer_ask_count==null?0:my_answer_ask_count;
	}
	public void setMy_answer_ask_count(Integer my_answer_ask_count) {
		this.my_answer_ask_count = my_answer_ask_count;
	}
	public Integer getMy_favorite_doc_count() {
		return my_favorite_doc_count==null?0:my_favorite_doc_count;
	}
	public void setMy_favorite_doc_count(Integer my_favorite_doc_count) {
		this.my_favorite_doc_count = my_favorite_doc_count;
	}
	public Integer getMy_question_ask_count() {
		return my_question_ask_count==null?0:my_question_ask_count;
	}
	public void setMy_question_ask_count(Integer my_question_ask_count) {
		this.my_question_ask_count = my_question_ask_count;
	}
	public Integer getMy_finished_course_count() {
		return my_finished_course_count==null?0:my_finished_course_count;
	}
	public void setMy_finished_course_count(Integer my_finished_course_count) {
		this.my_finished_course_count = my_finished_course_count;
	}
	/**
	 * Set only through its setter; neither the constructor nor savePreferencesDB touches this
	 * count.
	 */
	public Integer getMy_community_count() {
		return my_community_count==null?0:my_community_count;
	}
	public void setMy_community_count(Integer my_community_count) {
		this.my_community_count = my_community_count;
	}
	public Integer getMy_unfinished_course_count() {
		return my_unfinished_course_count==null?0:my_unfinished_course_count;
	}
	public void setMy_unfinished_course_count(Integer my_unfinished_course_count) {
		this.my_unfinished_course_count = my_unfinished_course_count;
	}
	public Integer getMy_finished_class_count() {
		return my_finished_class_count==null?0:my_finished_class_count;
	}
	public void setMy_finished_class_count(Integer my_finished_class_count) {
		this.my_finished_class_count = my_finished_class_count;
	}
	public Integer getMy_unfinished_class_count() {
		return my_unfinished_class_count==null?0:my_unfinished_class_count;
	}
	public void setMy_unfinished_class_count(Integer my_unfinished_class_count) {
		this.my_unfinished_class_count = my_unfinished_class_count;
	}
}
