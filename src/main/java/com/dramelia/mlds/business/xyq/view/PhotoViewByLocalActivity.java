package com.dramelia.mlds.business.xyq.view;

import android.os.Bundle;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.xyq.controller.UploadBitmap;

import uk.co.senab.photoview.PhotoView;

/**
 * 查看一张已选的待上传图片：the "index" extra picks it in UploadBitmap.bmp. Same screen as
 * PhotoViewBySimpleActivity (tap closes it), with the local bitmap instead of a URL.
 */
public class PhotoViewByLocalActivity extends PhotoViewBySimpleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((PhotoView) findViewById(R.id.iv_photo)).setImageBitmap(
				UploadBitmap.bmp.get(getIntent().getIntExtra("index", 0)).getBitmap());
	}

}
