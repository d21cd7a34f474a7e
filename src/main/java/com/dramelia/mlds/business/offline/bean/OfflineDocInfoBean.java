/*
 * Stores one downloaded document in LitePal per organization and user: the local file name,
 * display title, byte size, source address, uploader and extension, plus a selection flag for
 * batch deletion.
 */
package com.dramelia.mlds.business.offline.bean;

import org.litepal.crud.DataSupport;

/**
 * 已下载（离线缓存）的文档，文档下载完成加密后保存一条
 */
public class OfflineDocInfoBean extends DataSupport {

	/**
	 * Row key set by LitePal; there is no setter here.
	 */
	private long id;
	private String orgName;
	private String user_id;// 用户id
	private String fileName;// 本地文件名(DES加密)
	private String titleName;// 文档名称
	/**
	 * An int holds at most Integer.MAX_VALUE bytes, about 2 GB; for example, 1048576 is 1 MB.
	 */
	private int size;// 文件大小(字节)
	private String url;// 下载地址
	private String author;// 上传者
	/**
	 * Includes the leading dot, so appending it to a base name gives, for example, "manual" +
	 * ".pdf" = "manual.pdf".
	 */
	private String type;// 扩展名，如 ".pdf"
	private boolean isSelectDelete;// 是否选中删除

	public long getId() {
		return id;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isSelectDelete() {
		return isSelectDelete;
	}

	public void setSelectDelete(boolean isSelectDelete) {
		this.isSelectDelete = isSelectDelete;
	}
}
