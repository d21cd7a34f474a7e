/*
 * Shows a grid of the image items passed in the "serializeEntity" extra and lets the user confirm
 * them. Confirming appends everything in UploadBitmap.temp to UploadBitmap.bmp and closes the
 * screen. Leaving by any route clears temp on destroy, so only a confirm carries the items on.
 */
package com.dramelia.mlds.business.xyq.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.xyq.adpater.PhotoCheckAdapter;
import com.dramelia.mlds.business.xyq.bean.ImageItem;
import com.dramelia.mlds.business.xyq.controller.UploadBitmap;
import com.dramelia.mlds.common.base.activity.BaseActionbarActivity;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;

import java.util.List;

/**
 * 图片详情
 * 
 */
@SuppressLint("HandlerLeak")
public class CheckPhotoActivity extends BaseActionbarActivity implements
		View.OnClickListener {
	private List<ImageItem> dataList;
	private PhotoCheckAdapter adapter;
	private GridView gv;
	private View baseView;
	public Button sure_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extra and baseView are both set before super.onCreate, so getBaseView already
		// returns the inflated layout if the base class asks for it during its own setup.
		dataList =(List<ImageItem>) getIntent().getSerializableExtra(
				"serializeEntity");
		baseView = InflaterUtils.inflater(this,
				R.layout.xyq_activity_album_choose);
		super.onCreate(savedInstanceState);
		setContentView(baseView);
		initWidgetView();
	}

	private void initWidgetView() {
		sure_btn = (Button) findViewById(R.id.sure_btn);
		gv = (GridView) findViewById(R.id.pic_choose_gridview);
		// A transparent selector hides the grid's default press highlight.
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new PhotoCheckAdapter(this, dataList);
		gv.setAdapter(adapter);
		sure_btn.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure_btn:
			// Items are appended with no duplicate check, so confirming the same picks twice adds
			// them twice.
			UploadBitmap.bmp.addAll(UploadBitmap.temp);
			ActivityUtils.finishActivity(this);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing temp does not remove what addAll already put into bmp; it only drops picks that
		// were never confirmed.
		UploadBitmap.temp.clear();
	}
	
	@Override
	public View getBaseView() {
		return baseView;
	}

	@Override
	public String actionBarTitle() {
		return ResourceUtils.getString(R.string.albums);
	}

	
}
