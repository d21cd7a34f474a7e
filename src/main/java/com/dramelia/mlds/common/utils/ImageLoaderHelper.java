/*
 * Builds Universal-Image-Loader settings: one global configuration whose default display options
 * use gray placeholders, plus display options with custom placeholders, with or without rounded
 * corners. All display options come from one builder, so caching and decoding settings are shared.
 */
package com.dramelia.mlds.common.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Universal-Image-Loader的配置和显示参数
 */
public class ImageLoaderHelper {

	/** 图片加载器的全局配置 */
	public static ImageLoaderConfiguration configImageLoader(Context context) {
		// Thread priority is 3 (5 minus 2). Memory keeps one size per image URI, and disk files
		// are named by the MD5 of the URI within 50 MB. LIFO loads the newest requests first.
		return new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(configDisplay())
				.build();
	}

	/** 默认显示参数，占位为灰色 */
	public static DisplayImageOptions configDisplay() {
		return configDisplay(android.R.color.darker_gray, android.R.color.darker_gray, android.R.color.darker_gray);
	}

	/**
	 * @param loadingImageResId 加载中显示的图片
	 * @param emptyImageResId 地址为空时显示的图片
	 * @param failImageResId 加载失败时显示的图片
	 */
	public static DisplayImageOptions configDisplay(int loadingImageResId, int emptyImageResId, int failImageResId) {
		return builder(loadingImageResId, emptyImageResId, failImageResId).build();
	}

	/** 圆角图片，cornerPx为圆角半径（像素） */
	public static DisplayImageOptions configDisplay(int loadingImageResId, int emptyImageResId, int failImageResId,
			int cornerPx) {
		return builder(loadingImageResId, emptyImageResId, failImageResId)
				.displayer(new RoundedBitmapDisplayer(cornerPx)).build();
	}

	private static DisplayImageOptions.Builder builder(int loading, int empty, int fail) {
		// RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha; EXIF orientation is applied
		// when decoding.
		return new DisplayImageOptions.Builder().showImageOnLoading(loading).showImageForEmptyUri(empty)
				.showImageOnFail(fail).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
	}
}
