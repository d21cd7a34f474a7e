/*
 * Plain holder for one file's id, total size, completed size and URL, all set once by the
 * constructor.
 */
package com.dramelia.mlds.component.download.back;

/**
 * 一个文件的下载概况：总大小与已完成大小
 */
public class MultiDownloading {

	private String downFile_id;
	private int fileSize;
	private int compeleteSize;
	private String url;

	public MultiDownloading(String downFile_id, int fileSize, int compeleteSize, String url) {
		this.downFile_id = downFile_id;
		this.fileSize = fileSize;
		this.compeleteSize = compeleteSize;
		this.url = url;
	}
}
