/*
 * Resolves, writes and empties image files in one fixed external-storage folder; writing goes
 * through FileUtils.writeBitmap, which creates the folder when needed.
 */
package com.dramelia.mlds.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 头像、二维码等图片的本地缓存目录（sd卡上，不依赖context，context可为null）
 */
public class FileCache {

	private File cacheDir;

	public FileCache(Context context) {
		cacheDir = new File(Environment.getExternalStorageDirectory() + "/ltzm/zxy/cache/");
	}

	/** 缓存目录中name文件的路径 */
	public String getHeadPath(String name) {
		return new File(cacheDir, name).getAbsolutePath();
	}

	/** 保存图片到缓存目录 */
	public void saveBitmapFile(Bitmap bitmap, String name) throws IOException {
		FileUtils.writeBitmap(bitmap, new File(cacheDir, name));
	}

	/** 清空缓存目录 */
	public void clear() {
		// listFiles is null when the folder is missing or unreadable; the folder itself is kept
		// and only its contents are removed.
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				FileUtils.deleteFile(file);
			}
		}
	}
}
