/*
 * LitePal row for one thread's byte range of one downloaded file, tied to an org, a user and a
 * course. FileUtils.deleteCourseDownload removes these rows by orgName and user_id. Fields are set
 * by the constructor and only read afterward.
 */
package com.dramelia.mlds.component.download.back;

import org.litepal.crud.DataSupport;

/**
 * 多线程下载中一个线程的下载信息（区间与已完成大小）
 */
public class MultiDownloadInfo extends DataSupport {

	/**
	 * Filled in by LitePal when the row is saved or loaded.
	 */
	private long id;
	private String orgName;
	private String user_id;
	private String downFile_id;// 下载文件id
	private String course_id;// 所属课程
	private int threadId;// 线程id
	private int startPos;// 开始位置
	private int endPos;// 结束位置(含)
	private int compeleteSize;// 已完成大小
	private String url;// 下载地址

	/**
	 * LitePal needs a no-argument constructor to build rows from queries.
	 */
	public MultiDownloadInfo() {
	}

	public MultiDownloadInfo(String orgName, String user_id, String downFile_id, int threadId,
			int startPos, int endPos, int compeleteSize, String url, String course_id) {
		this.orgName = orgName;
		this.user_id = user_id;
		this.downFile_id = downFile_id;
		this.threadId = threadId;
		this.startPos = startPos;
		this.endPos = endPos;
		this.compeleteSize = compeleteSize;
		this.url = url;
		this.course_id = course_id;
	}

	public long getId() {
		return id;
	}

	public String getDownFile_id() {
		return downFile_id;
	}

	public int getThreadId() {
		return threadId;
	}

	public int getStartPos() {
		return startPos;
	}

	public int getEndPos() {
		return endPos;
	}

	public int getCompeleteSize() {
		return compeleteSize;
	}

	public String getUrl() {
		return url;
	}
}
