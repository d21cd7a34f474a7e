/*
 * Serializable carrier for one media item, which MP4Activity reads from its intent. Getters
 * replace unset strings with defaults ("" for most, "0" for suspenddata, "00:00:00" for time), so
 * callers never receive null.
 */
package com.dramelia.mlds.component.media;

import java.io.Serializable;

public class MediaPlayBean implements Serializable{
	/**
	 * Fixed version id so serialized instances stay compatible across compatible class changes.
	 */
	private static final long serialVersionUID = 1L;
	private String offering_id; // 申请ID
	private String regist_id; // 报到ID
	private String scorm_id; // scorm ID
	private String item_id;
	private String mideaUrl; // 媒体url
	private String itemHistoryId;
	/**
	 * MP4Activity parses this with Integer.parseInt and seeks to it in milliseconds, so it must
	 * hold integer text.
	 */
	private String suspenddata; // 记录时间
	private String mediaTitle; // 媒体头
	private String urlType; // URL类型
	/**
	 * Primitive, so an unset size reads as 0.
	 */
	private int mediaSize; // 媒体大小

	private String time; // 记录时分秒

	public String getOffering_id() {
		return offering_id == null ? "" : offering_id;
	}

	public void setOffering_id(String offering_id) {
		this.offering_id = offering_id;
	}

	public String getRegist_id() {
		return regist_id == null ? "" : regist_id;
	}

	public void setRegist_id(String regist_id) {
		this.regist_id = regist_id;
	}

	public String getScorm_id() {
		return scorm_id == null ? "" : scorm_id;
	}

	public void setScorm_id(String scorm_id) {
		this.scorm_id = scorm_id;
	}

	public String getItem_id() {
		return item_id == null ? "" : item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	/**
	 * Returns "" when unset; MP4Activity passes the value straight to Uri.parse.
	 */
	public String getMideaUrl() {
		return mideaUrl == null ? "" : mideaUrl;
	}

	public void setMideaUrl(String mideaUrl) {
		this.mideaUrl = mideaUrl;
	}

	public String getItemHistoryId() {
		return itemHistoryId == null ? "" : itemHistoryId;
	}

	public void setItemHistoryId(String itemHistoryId) {
		this.itemHistoryId = itemHistoryId;
	}

	/**
	 * Defaults to "0" so parsing yields 0 and MP4Activity shows no resume prompt.
	 */
	public String getSuspenddata() {
		return suspenddata == null ? "0" : suspenddata;
	}

	public void setSuspenddata(String suspenddata) {
		this.suspenddata = suspenddata;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getMediaTitle() {
		return mediaTitle == null ? "" : mediaTitle;
	}

	public void setMediaTitle(String mediaTitle) {
		this.mediaTitle = mediaTitle;
	}

	public String getUrlType() {
		return urlType == null ? "" : urlType;
	}

	public void setUrlType(String urlType) {
		this.urlType = urlType;
	}

	public String getTime() {
		return time == null ? "00:00:00" : time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getMediaSize() {
		return mediaSize;
	}

	public void setMediaSize(int mediaSize) {
		this.mediaSize = mediaSize;
	}
}
