/*
 * Shows one photo full screen in a zoomable PhotoView and closes on any tap on the photo. It first
 * shows the drawable id from the "defaultImg" extra, or public_centrality_pic when that extra is
 * absent. If the "url" extra is non-empty, the image is then loaded over it with the application's
 * shared image loader and options.
 */
package com.dramelia.mlds.business.xyq.view;

import android.os.Bundle;
import android.view.View;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.ZXYApplication;
import com.dramelia.mlds.common.base.activity.BaseActivity;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.StringUtils;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 简单图片查看(图片没有操作)
 * 
 */
public class PhotoViewBySimpleActivity extends BaseActivity {
	private PhotoView photo;
	private View baseView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		baseView = InflaterUtils.inflater(this,
				R.layout.common_photo_view_simple);
		super.onCreate(savedInstanceState);
		setContentView(baseView);
		initWidget();
	}

	private void initWidget() {
		photo = (PhotoView) findViewById(R.id.iv_photo);
		// The default drawable is set first, so something is visible while the URL loads or when
		// no URL is given.
		photo.setImageDrawable(ResourceUtils.getDrawable(getIntent()
				.getIntExtra("defaultImg",
						R.drawable.public_centrality_pic)));
		if (!StringUtils.isEmpty(getIntent().getStringExtra("url"))) {
			ZXYApplication.imageLoader.displayImage(
					getIntent().getStringExtra("url"), photo,
					ZXYApplication.options);
		}
		// A tap on the photo finishes the activity; the viewer has no other controls.
		photo.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				ActivityUtils.finishActivity(PhotoViewBySimpleActivity.this);
			}
		});
	}

}
