/*
 * Holds the full record for one document, produced by DocController.parseDetailBean from the
 * detail response, and implements Serializable with a fixed serialVersionUID. Most getters replace
 * null with a default: the placeholder 暂无 for text fields, 0 for the integer fields, the text "0"
 * for the score and an empty string for the id.
 */
package com.dramelia.mlds.business.doc.bean;

import java.io.Serializable;

public class DocDetailBean implements Serializable{
   	/**
   	 * Keeping this value fixed lets previously serialized instances still deserialize after
   	 * compatible changes to the fields.
   	 */
   	private static final long serialVersionUID = 1L; //文档类
		private String my_id;
		private String name;
		private String kind;
		private String create_user;
		private String create_time;
		private String down_url;
		private String view_url;
		private String description;
		/**
		 * A missing type reads as 暂无 here, not as the empty string DocBean returns.
		 */
		private String type;
		private Integer browse_num;
		/**
		 * Unlike DocBean, the score is kept as a String and its getter defaults to the text "0",
		 * so callers must parse it before any numeric use.
		 */
		private String composite_avg_score;
		private Integer is_collected;
		private Integer is_scored;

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


		public String getKind() {
			return kind == null ? "暂无" : kind;
		}

		public void setKind(String kind) {
			this.kind = kind;
		}

		public String getCreate_user() {
			return create_user == null ? "暂无" : create_user;
		}

		public void setCreate_user(String create_user) {
			this.create_user = create_user;
		}

		public String getCreate_time() {
			return create_time == null ? "暂无" : create_time;
		}

		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}

		public String getDescription() {
			return description == null ? "暂无" : description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getType() {
			return type == null ? "暂无" : type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public Integer getBrowse_num() {
			return browse_num == null ? 0 : browse_num;
		}

		public void setBrowse_num(Integer browse_num) {
			this.browse_num = browse_num;
		}

		public String getComposite_avg_score() {
			return composite_avg_score == null ? "0" : composite_avg_score;
		}

		public void setComposite_avg_score(String composite_avg_score) {
			this.composite_avg_score = composite_avg_score;
		}

		/**
		 * The two URL getters apply no default and return null when the field was never set, so
		 * callers must check before using them.
		 */
		public String getDown_url() {
			return down_url;
		}

		public void setDown_url(String down_url) {
			this.down_url = down_url;
		}

		public String getView_url() {
			return view_url;
		}

		public void setView_url(String view_url) {
			this.view_url = view_url;
		}

		/**
		 * A missing value reads as 0, as does is_scored below.
		 */
		public Integer getIs_collected() {
			return is_collected == null ? 0 : is_collected;
		}

		public void setIs_collected(Integer is_collected) {
			this.is_collected = is_collected;
		}

		public Integer getIs_scored() {
			return is_scored == null ? 0 : is_scored;
		}

		public void setIs_scored(Integer is_scored) {
			this.is_scored = is_scored;
		}
}
