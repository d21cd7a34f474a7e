/*
 * Records one like on a post as the liking user's id and name, both stored and returned unchanged.
 */
package com.dramelia.mlds.business.xyq.bean;

import java.io.Serializable;

/**
 * 说说的一个赞：my_id is the praising user's id, name his name.
 */
public class PraiseBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String my_id;
	private String name;

	public String getMy_id() {
		return my_id;
	}
	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

}
