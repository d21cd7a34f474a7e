/*
 * Decodes an image file in two passes: first only the bounds, then with a power-of-two sample size
 * chosen so the longer side comes out at no more than 1280 pixels.
 */
package com.dramelia.mlds.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

	/** 解码时较长的一边不超过此像素 */
	private static final int MAX_SIDE = 1280;

	/**
	 * 读取本地图片，过大时按比例缩小
	 *
	 * @return 不存在或无法解码时为null
	 */
	public static Bitmap getimage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Bounds-only decode returns no bitmap; it just fills outWidth and outHeight.
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles until the sampled side fits: a 5000 x 3000 image tries 5000, 2500, then 1250,
		// stopping at sampleSize 4. An unreadable file leaves the sizes at -1, so the loop is
		// skipped and the second decode returns null.
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
