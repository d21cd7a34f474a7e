/*
 * Shows a URL's image in an ImageView through the application-wide image loader. The one resource
 * id is passed as all three configDisplay drawables.
 */
package com.dramelia.mlds.common.base.controller;

import android.widget.ImageView;

import com.dramelia.mlds.business.main.ZXYApplication;
import com.dramelia.mlds.common.utils.ImageLoaderHelper;

/**
 *显示图片
 */
public class ImageController {

	public static void loadingCoverUrl(ImageView imageView,String coverUrl,int defUrlId){
		ZXYApplication.imageLoader.displayImage(coverUrl, 
				imageView, 
				ImageLoaderHelper.configDisplay(defUrlId,defUrlId,defUrlId));
	}
}
