/*
 * An id and display name pair for a practice option; only the name has a getter.
 */
package com.dramelia.mlds.business.exam.bean;

/**
 * 练习选项（题型、难度）
 */
public class Choices {
	private String id;
	private String name;

	public Choices(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
