/*
 * Holds one document summary from a list response, read by DocAdapter to fill a row. Each getter
 * replaces a missing value with a display default so the row never receives null: empty text for
 * the id, cover link and type, the placeholder 暂无 for name and description, and zero for score and
 * browse count.
 */
package com.dramelia.mlds.business.doc.bean;

public class DocBean {
	private String my_id;
	private String name;
	private String cover_url;
	private String description;
	/**
	 * Boxed, so it stays null when unset; the getter maps that null to 0f.
	 */
	private Float composite_avg_score;
	/**
	 * Read by DocAdapter to choose a file-type icon; this key is not among those listed below.
	 */
	private String type;
	private Integer browse_num;
	// "my_id": "文档id",
	// "name": "文档名称",
	// "cover_url": "文档url",
	// "description": "文档说明",
	// "composite_avg_score": "文档综合平均分",
	// "browse_num": "浏览次数"

	public String getMy_id() {
		return my_id == null ? "" : my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getName() {
		return name == null ? "暂无" : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCover_url() {
		return cover_url == null ? "" : cover_url;
	}

	public void setCover_url(String cover_url) {
		this.cover_url = cover_url;
	}

	public String getDescription() {
		return description == null ? "暂无" : description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Float getComposite_avg_score() {
		return composite_avg_score == null ? 0f : composite_avg_score;
	}

	public void setComposite_avg_score(Float composite_avg_score) {
		this.composite_avg_score = composite_avg_score;
	}

	public Integer getBrowse_num() {
		return browse_num == null ? 0 : browse_num;
	}

	public void setBrowse_num(Integer browse_num) {
		this.browse_num = browse_num;
	}

	public String getType() {
		return type == null ? "" : type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
