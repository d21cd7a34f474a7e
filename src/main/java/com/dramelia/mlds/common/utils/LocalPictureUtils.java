/*
 * Reads and writes banner images under a fixed external-storage folder; saving goes through
 * FileUtils.writeBitmap, which creates the folder and picks PNG or JPEG by the name's suffix.
 */
package com.dramelia.mlds.common.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;

/**
 * 首页banner图片的本地缓存
 */
public class LocalPictureUtils {

	/** banner图片的保存目录 */
	public String saveBannerDir() {
		return Environment.getExternalStorageDirectory() + "/ltzm/zxy/banner/";
	}

	/** 读取本地图片，没有时为null */
	public Bitmap getLoacalPicture(String dir, String name) {
		File file = new File(dir, name);
		return file.exists() ? BitmapUtils.getimage(file.getAbsolutePath()) : null;
	}

	/** 保存图片到本地，失败时只打印日志 */
	public void savePictrueToSdCard(String dir, String name, Bitmap bitmap) {
		try {
			FileUtils.writeBitmap(bitmap, new File(dir, name));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
