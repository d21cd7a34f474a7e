/*
 * Holds one exam entry for the list adapter, and its getters replace null fields with display
 * defaults.
 */
package com.dramelia.mlds.business.exam.bean;

/**
 * 本科类等级考试Bean
 */
public class ExamBean {

    //默认值
    public static final String DEFAULT = "暂无";

    /**
     * Unlike the other getters, getMy_id returns null unchanged.
     */
    private String my_id;
    
    private String begin_time;
    
    private String end_time;
    
    //1:可评阅，2:未通过,3:已通过
    private String status;
    
    private String name;
    
    private String test_time;

    private String cover;

    /**
     * The adapter treats "1" as applied.
     */
    private String is_applied;

    public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getBegin_time() {
		return begin_time == null ? DEFAULT : begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getEnd_time() {
		return end_time == null ? DEFAULT : end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	/**
	 * A null status becomes "", which matches none of the adapter's status codes, so no badge is
	 * shown.
	 */
	public String getStatus() {
		return status == null ? "" : status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getName() {
		return name == null ? DEFAULT : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * A null value becomes "0" so the duration label always has a number.
	 */
	public String getTest_time() {
		return test_time == null ? "0" : test_time;
	}

	public void setTest_time(String test_time) {
		this.test_time = test_time;
	}

	public String getCover() {
		return cover == null ? "" : cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

    /**
     * A null value defaults to "0", which the adapter treats as not applied.
     */
    public String getIs_applied() {
        return is_applied == null ? "0" : is_applied;
    }

    public void setIs_applied(String is_applied) {
        this.is_applied = is_applied;
    }
}
