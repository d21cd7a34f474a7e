/*
 * Holds one question as parsed from the server, with its author, counts, resolved flag and the
 * current user's own answer. Most getters replace a null field with a display default, such as 0
 * for counts, "0" for is_resolved, or text for the name and title, so views need no null checks.
 * my_id, rownum_, is_new_answer, question_content, my_is_answer and my_answer come back as stored.
 * It is Serializable so it can ride in an Intent and be read back with getSerializableExtra, as
 * the detail screen does.
 */
package com.dramelia.mlds.business.ask.bean;

import com.dramelia.mlds.common.base.bean.BaseBean;

import java.io.Serializable;

public class AskBean extends BaseBean  implements Serializable{
	private static final long serialVersionUID = 1L;
	private String my_id;
	private String user_id;              // 否       Y    编号
	private Integer answer_count;        // 否       Y    回答数量
	private Integer broswe_count;        // 否       Y    浏览数量
	private Integer rownum_;             // 否       Y    排序编号
	private String is_resolved;          // 否       Y    是否解决（0:未解决；1：已解决）
	private String user_name;            // 否       Y    用户姓名
	private String user_photo_url;       // 否       Y    用户头像
	private String question_time;        // 否       Y    提问时间
	private String question_title;       // 否       Y    提问标题
	private String is_new_answer;        // 否       Y    是否有新回复
	private String question_content;     // 否       Y    提问内容
	/**
	 * Integer rather than int, so an absent value stays null. Callers test for null before
	 * comparing with 0.
	 */
	private Integer my_is_answer;        // 否           我是否回复（0:未回复；1：已回复）
	private AskReplyBean my_answer;      // 否           我的回复
	
	public String getMy_id() {
		return my_id;
	}
	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}
	public String getUser_id() {
		// An absent id becomes empty text, so the detail screen can call equals on it directly.
		return user_id==null?"":user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public Integer getAnswer_count() {
		return answer_count==null?0:answer_count;
	}
	public void setAnswer_count(Integer answer_count) {
		this.answer_count = answer_count;
	}
	public String getIs_resolved() {
		// An absent flag counts as unresolved ("0"), so equals("1") checks never receive null.
		return is_resolved==null?"0":is_resolved;
	}
	public void setIs_resolved(String is_resolved) {
		this.is_resolved = is_resolved;
	}
	public String getUser_name() {
		// Falls back to the literal 未知 when no name was sent. The detail screen also builds its
		// action bar title from this value.
		return user_name==null?"未知":user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getUser_photo_url() {
		return user_photo_url==null?"":user_photo_url;
	}
	public void setUser_photo_url(String user_photo_url) {
		this.user_photo_url = user_photo_url;
	}
	public String getQuestion_time() {
		return question_time==null?"":question_time;
	}
	public void setQuestion_time(String question_time) {
		this.question_time = question_time;
	}
	public String getQuestion_title() {
		// Falls back to the literal 暂无. The detail screen passes this value through Html.fromHtml,
		// so it must be non-null.
		return question_title==null?"暂无":question_title;
	}
	public void setQuestion_title(String question_title) {
		this.question_title = question_title;
	}
	public Integer getRownum_() {
		return rownum_;
	}
	public void setRownum_(Integer rownum_) {
		this.rownum_ = rownum_;
	}
	public String getIs_new_answer() {
		// Unlike most getters here, no default is applied.
		return is_new_answer;
	}
	public void setIs_new_answer(String is_new_answer) {
		this.is_new_answer = is_new_answer;
	}
	public Integer getBroswe_count() {
		return broswe_count==null?0:broswe_count;
	}
	public void setBroswe_count(Integer broswe_count) {
		this.broswe_count = broswe_count;
	}
	public String getQuestion_content() {
		return question_content;
	}
	public void setQuestion_content(String question_content) {
		this.question_content = question_content;
	}
	public Integer getMy_is_answer() {
		return my_is_answer;
	}
	public void setMy_is_answer(Integer my_is_answer) {
		this.my_is_answer = my_is_answer;
	}
	public AskReplyBean getMy_answer() {
		return my_answer;
	}
	public void setMy_answer(AskReplyBean my_answer) {
		this.my_answer = my_answer;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Prints the raw fields, so absent values appear as null rather than as the getter
		// defaults.
		return "AskBean [my_id=" + my_id + ", user_id=" + user_id
				+ ", answer_count=" + answer_count + ", broswe_count="
				+ broswe_count + ", rownum_=" + rownum_ + ", is_resolved="
				+ is_resolved + ", user_name=" + user_name
				+ ", user_photo_url=" + user_photo_url + ", question_time="
				+ question_time + ", question_title=" + question_title
				+ ", is_new_answer=" + is_new_answer + ", question_content="
				+ question_content + ", my_is_answer=" + my_is_answer
				+ ", my_answer=" + my_answer + "]";
	}
	
}
