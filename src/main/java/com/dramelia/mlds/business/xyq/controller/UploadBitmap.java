/*
 * Keeps the photos chosen for a new post in two static lists shared between screens, and supplies
 * a reduced decode for picked files and a lookup by file path.
 */
package com.dramelia.mlds.business.xyq.controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dramelia.mlds.business.xyq.bean.UploadBitmapBean;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 发表说说时选中的图片。bmp holds the confirmed photos (at most 3), temp the ones ticked in the
 * album screen but not yet confirmed; SendTalkActivity clears both when it closes.
 */
public class UploadBitmap {

	/** 缩小后图片的最大边长 */
	private static final int MAX_SIZE = 1000;

	public static List<UploadBitmapBean> bmp = new ArrayList<UploadBitmapBean>();

	public static List<UploadBitmapBean> temp = new ArrayList<UploadBitmapBean>();

	/**
	 * 按2的幂缩小读取图片，使长宽都不超过MAX_SIZE
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The file is opened twice, once to read only the bounds and once for the pixels, because
		// the first pass consumes the stream.
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(path));
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int i = 0;
		// Finds the smallest power-of-two shift that keeps both sides at most MAX_SIZE: 3000x2000
		// needs i=2 (750x500), because i=1 still leaves a side of 1500.
		while ((options.outWidth >> i) > MAX_SIZE || (options.outHeight >> i) > MAX_SIZE) {
			i++;
		}
		options.inSampleSize = 1 << i;
		options.inJustDecodeBounds = false;
		in = new BufferedInputStream(new FileInputStream(path));
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return bitmap;
	}

	/**
	 * 列表中路径为path的图片，没有则返回null
	 */
	public static UploadBitmapBean isExist(List<UploadBitmapBean> list, String path) {
		for (UploadBitmapBean bean : list) {
			// Compares paths with equals and returns the first match; items with a null path never
			// match, even when path itself is null.
			if (bean.getLocalPath() != null && bean.getLocalPath().equals(path)) {
				return bean;
			}
		}
		return null;
	}

}
