package com.dramelia.mlds.business.xyq.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.xyq.controller.UploadBitmap;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.InflaterUtils;

import uk.co.senab.photoview.PhotoView;

/**
 * 查看一张已选的待上传图片：the "index" extra picks it in UploadBitmap.bmp. Same screen as
 * PhotoViewBySimpleActivity (tap closes it), with the local bitmap instead of a URL, and a delete
 * bar that takes the photo out of the post.
 */
public class PhotoViewByLocalActivity extends PhotoViewBySimpleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final int index = getIntent().getIntExtra("index", 0);
		((PhotoView) findViewById(R.id.iv_photo)).setImageBitmap(UploadBitmap.bmp.get(index).getBitmap());
		View delete = InflaterUtils.inflater(this, R.layout.xyq_photo_view_local);
		addContentView(delete, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UploadBitmap.bmp.remove(index);
				ActivityUtils.finishActivity(PhotoViewByLocalActivity.this);
			}
		});
	}

}
