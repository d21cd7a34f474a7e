/*
 * Pairs a shrunken preview bitmap with the path of its source file; both are fixed at construction
 * and have no setters.
 */
package com.dramelia.mlds.business.xyq.bean;

import android.graphics.Bitmap;

/**
 * 待上传的图片：缩小后的bitmap和原文件路径（上传的是文件）。
 */
public class UploadBitmapBean {
	private Bitmap bitmap;
	private String localPath;

	public UploadBitmapBean(Bitmap bitmap, String localPath) {
		this.bitmap = bitmap;
		this.localPath = localPath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public String getLocalPath() {
		return localPath;
	}

}
