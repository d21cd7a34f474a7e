/*
 * Shows the user's QR code image, cached locally as qr.jpg. If preferences flag that an update is
 * needed, the image is downloaded from the server URL at once; otherwise the cached file is shown,
 * and it is downloaded only when missing. Downloads run LoadHeadImage on a worker thread, which
 * reports to mHandler: 10001 carries the Bitmap to show and 10002 brings a failure toast, and both
 * close the progress dialog.
 */
package com.dramelia.mlds.business.person.setting.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.controller.LoadHeadImage;
import com.dramelia.mlds.common.base.activity.BaseActivity;
import com.dramelia.mlds.common.myview.dialog.MyDialog;
import com.dramelia.mlds.common.myview.layout.TitleView;
import com.dramelia.mlds.common.utils.BitmapUtils;
import com.dramelia.mlds.common.utils.FileCache;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.db.preferences.PreferencesDB;

import java.io.File;

@SuppressLint("HandlerLeak")
public class QrCodeActivity extends BaseActivity {
	private TitleView title;
	private ImageView qr_image;// 二维码图片
	private MyDialog dialog;// 进度弹窗
	/**
	 * Keeps the visibility the layout gives it until a bitmap is available; both display paths
	 * make it visible.
	 */
	private LinearLayout qr_layouy;// 二维码布局

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_qr_code);
		initView();
	}

	private void initView() {
		dialog = new MyDialog(this);
		title = (TitleView) findViewById(R.id.layout_title);
		title.setTitleAndBackEvent(ResourceUtils.getString(R.string.qr_code));
		qr_image = (ImageView) findViewById(R.id.qr_image);
		qr_layouy = (LinearLayout) findViewById(R.id.qr_layouy);
		String head_url = PreferencesDB.getInstance().getServerQrUrl();
		// The flag is only read here and this screen never resets it, so each visit downloads
		// again while it stays true.
		if (PreferencesDB.getInstance().getIsUpdata()) {// 需要重新下载
			dialog.show();
			new Thread(new LoadHeadImage(head_url, mHandler, QrCodeActivity.this, "qr.jpg"))
					.start();
		} else
			showHead(head_url);
	}

	/**
	 * 从文件读取二维码图片，不存在时下载
	 */
	private void showHead(String url) {
		String head_url = new FileCache(QrCodeActivity.this).getHeadPath("qr.jpg");
		File file = new File(head_url);
		// A file that exists but decodes to null leaves the layout unchanged and starts no
		// download.
		if (file.exists()) {
			Bitmap bmp = BitmapUtils.getimage(head_url);
			if (bmp != null) {
				qr_layouy.setVisibility(View.VISIBLE);
				qr_image.setImageBitmap(bmp);
			}
		} else {
			dialog.show();
			new Thread(new LoadHeadImage(url, mHandler, QrCodeActivity.this, "qr.jpg"))
					.start();
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// For this code msg.obj is expected to hold a Bitmap; a null value just leaves the
			// image view empty.
			case 10001:
				qr_layouy.setVisibility(View.VISIBLE);
				Bitmap newbBitmap = (Bitmap) msg.obj;
				qr_image.setImageBitmap(newbBitmap);
				dialog.cancel();
				break;
			case 10002:// 失败
				ToastUtils.show(QrCodeActivity.this, ResourceUtils.getString(R.string.loading_fail));
				dialog.cancel();
				break;
			}
		}
	};

}
