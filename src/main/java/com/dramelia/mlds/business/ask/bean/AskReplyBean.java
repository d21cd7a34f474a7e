/*
 * Holds one answer to a question together with the reply fields shown under it, as plain getter
 * and setter pairs on top of BaseBean. Three getters substitute a default for null so callers can
 * use the value without a null check: the user id and photo URL become empty strings and the
 * best-answer flag becomes "0". The other getters return the raw field, which may still be null.
 */
package com.dramelia.mlds.business.ask.bean;

import com.dramelia.mlds.common.base.bean.BaseBean;

import java.io.Serializable;

/**
 * 问题的回答，以及回答下的回复。Serializable, since it travels inside AskBean and as the
 * "replyBean"/"listReplyBean"/"addAskReplyBean" extras.
 */
public class AskReplyBean extends BaseBean implements Serializable {
	/**
	 * Fixed version id for Java serialization; changing it makes instances serialized under the
	 * old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String my_id;
	private String user_id;              // 回答人id
	private String user_name;            // 回答人姓名
	private String user_photo_url;       // 回答人头像
	private String answer_content;       // 回答内容
	private String answer_time;          // 回答时间
	private String is_best_answer;       // 是否最佳答案（0:否；1：是）
	private String content;              // 回复内容
	private String create_time;          // 回复时间
	private String isComMsg;             // 0:提问人(左侧)；1：其他人(右侧)

	public String getMy_id() {
		return my_id;
	}
	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}
	public String getUser_id() {
		// Null becomes an empty string, so calls such as equals on the result do not throw.
		return user_id == null ? "" : user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getUser_photo_url() {
		// An empty string rather than null is what an image loader receives when no photo was
		// sent.
		return user_photo_url == null ? "" : user_photo_url;
	}
	public void setUser_photo_url(String user_photo_url) {
		this.user_photo_url = user_photo_url;
	}
	public String getAnswer_content() {
		return answer_content;
	}
	public void setAnswer_content(String answer_content) {
		this.answer_content = answer_content;
	}
	public String getAnswer_time() {
		return answer_time;
	}
	public void setAnswer_time(String answer_time) {
		this.answer_time = answer_time;
	}
	public String getIs_best_answer() {
		// An unset flag reads as "0", the not-best value, so only an explicit "1" marks the best
		// answer.
		return is_best_answer == null ? "0" : is_best_answer;
	}
	public void setIs_best_answer(String is_best_answer) {
		this.is_best_answer = is_best_answer;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getIsComMsg() {
		return isComMsg;
	}
	public void setIsComMsg(String isComMsg) {
		this.isComMsg = isComMsg;
	}

}
