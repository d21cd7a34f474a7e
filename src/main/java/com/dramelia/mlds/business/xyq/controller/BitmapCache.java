/*
 * Loads album thumbnails on one background thread, trying the device thumbnail file first and the
 * full photo second, and decoding each at a power-of-two sample size. Results are kept in a map of
 * soft references keyed by the source path, so the memory can be reclaimed under pressure. A cache
 * hit calls back at once on the caller's thread, while a miss posts the callback to the main
 * thread.
 */
package com.dramelia.mlds.business.xyq.controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 相册缩略图：decoded off the UI thread (the device thumbnail, or else the photo itself shrunk),
 * kept in memory, and handed to the callback on the UI thread with the source path as params[0].
 */
public class BitmapCache {

	/** 缩略图的最大边长 */
	private static final int THUMB_SIZE = 200;

	private Handler handler = new Handler(Looper.getMainLooper());

	private ExecutorService pool = Executors.newSingleThreadExecutor();

	/**
	 * Shared by the calling thread and the worker, so access goes only through the synchronized
	 * getCache and putCache.
	 */
	private Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	public void displayBmp(final ImageView iv, final String thumbPath, final String sourcePath, final ImageCallback callback) {
		Bitmap cached = getCache(sourcePath);
		if (cached != null) {
			callback.imageLoad(iv, cached, sourcePath);
			return;
		}
		// Clears the view first so a recycled row does not show the previous photo while decoding
		// runs.
		iv.setImageBitmap(null);
		pool.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bmp = null;
				if (!TextUtils.isEmpty(thumbPath)) {
					bmp = decode(thumbPath);
				}
				if (bmp == null && !TextUtils.isEmpty(sourcePath)) {
					bmp = decode(sourcePath);
				}
				if (bmp != null) {
					// Only non-null results are cached, keyed by sourcePath even when the bitmap
					// came from the thumbnail file.
					putCache(sourcePath, bmp);
				}
				final Bitmap result = bmp;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The callback runs even when both decodes failed, and then receives a
						// null bitmap.
						callback.imageLoad(iv, result, sourcePath);
					}
				});
			}
		});
	}

	private synchronized Bitmap getCache(String path) {
		SoftReference<Bitmap> ref = imageCache.get(path);
		return ref == null ? null : ref.get();
	}

	private synchronized void putCache(String path, Bitmap bmp) {
		imageCache.put(path, new SoftReference<Bitmap>(bmp));
	}

	/**
	 * 按2的幂缩小读取，短边不小于THUMB_SIZE
	 */
	private Bitmap decode(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// A missing or unreadable file leaves the bounds non-positive, so null is returned and the
		// caller falls back to the next path.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		// Doubles the sample while both halved sides stay at least THUMB_SIZE: 1600x1200 gives
		// sample 4 (400x300), because 8 would make the short side 150, below 200.
		while (options.outWidth / (sample * 2) >= THUMB_SIZE && options.outHeight / (sample * 2) >= THUMB_SIZE) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	public interface ImageCallback {
		void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
	}

}
