/*
 * Circular head image that shows the user's picture and lets the user view it, take a new one or
 * pick one. setHead reads the cached file and otherwise downloads the stored user's address on a
 * worker thread that reports through headHandler. A click opens a popup, and the camera and album
 * choices start activities from the hosting Activity, whose onActivityResult must pass results
 * here. Album picks go through cropping. upload squares, scales and sends the image, and
 * uploadHandler's success message shows it, caches it and stores the new address in the user row.
 */
package com.dramelia.mlds.common.myview.imageview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.controller.LoadHeadImage;
import com.dramelia.mlds.business.main.view.HeadViewActivity;
import com.dramelia.mlds.common.base.bean.BaseJson;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.common.myview.popupwindow.BottomPopupWindow;
import com.dramelia.mlds.common.utils.BitmapUtils;
import com.dramelia.mlds.common.utils.FileCache;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.StringUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.http.RequestParams;
import com.dramelia.mlds.component.http.RequestTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import org.litepal.crud.DataSupport;

/**
 * 圆形头像（侧滑菜单和个人中心）。显示用户头像，缓存为head.jpg；
 * 点击后可查看大图、拍照或从相册选一张，裁成方形后上传（user/upload），
 * 结果经所在页面的onActivityResult（8001拍照、8002相册、8003裁剪）交回这里。
 */
public class PersonHeadView extends ImageView implements View.OnClickListener {

	public static final int REQUEST_CAMERA = 8001;
	public static final int REQUEST_ALBUM = 8002;
	public static final int REQUEST_CROP = 8003;
	/** 头像边长 */
	private static final int HEAD_SIZE = 150;
	/**
	 * One name serves the cache read in setHead, the download in LoadHeadImage and the save after
	 * upload, so all three share a single file.
	 */
	private static final String HEAD_NAME = "head.jpg";

	private Context mContext;
	/** 选图弹窗显示在它的底部 */
	private View parentView;
	private BottomPopupWindow pickPup;
	/** 上传成功后的新头像地址 */
	private String imageUrl;
	/**
	 * Kept until the reply arrives, because uploadSuccess shows and caches this bitmap rather than
	 * anything from the reply.
	 */
	private Bitmap uploadBitmap;
	private Path clipPath = new Path();

	/**
	 * Both handlers are bound to the thread that builds the view, so results from worker threads
	 * are applied on that thread.
	 */
	private Handler headHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == LoadHeadImage.SUCCESS && msg.obj != null) {
				setImageBitmap((Bitmap) msg.obj);
			}
			return true;
		}
	});

	private Handler uploadHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Code 3 passes the reply text to uploadSuccess, code 4 shows a generic request error,
			// and code 7 shows the msg of a BaseJson; any other code is ignored.
			switch (msg.what) {
			case 3:
				uploadSuccess((String) msg.obj);
				break;
			case 4:
				ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_request_exception));
				break;
			case 7:
				ToastUtils.show(mContext, ((BaseJson) msg.obj).getMsg());
				break;
			default:
				break;
			}
			return true;
		}
	});

	public PersonHeadView(Context context) {
		this(context, null);
	}

	public PersonHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setScaleType(ScaleType.CENTER_CROP);
		setOnClickListener(this);
		// 菜单和个人中心都不另外加载头像，创建时即显示
		setHead();
	}

	/**
	 * 点击头像改为执行listener（侧滑菜单中进入个人中心），v为头像自己
	 */
	public void setPersonOnClick(OnClickListener listener) {
		// This replaces the view's own listener, so clicking no longer opens the popup.
		setOnClickListener(listener);
	}

	public void setParentView(View parentView) {
		this.parentView = parentView;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * 显示当前用户的头像，先取本地缓存，没有再下载
	 */
	public void setHead() {
		String path = new FileCache(mContext).getHeadPath(HEAD_NAME);
		Bitmap bitmap = new File(path).exists() ? BitmapUtils.getimage(path) : null;
		if (bitmap != null) {
			setImageBitmap(bitmap);
		} else {
			// Nothing is shown when there is no stored user or the address is empty.
			UserBean userBean = DataSupport.findLast(UserBean.class);
			if (userBean != null) {
				showHead(userBean.getHead_photo_url());
			}
		}
	}

	/**
	 * 下载并显示url的头像，同时替换本地缓存
	 */
	public void showHead(String url) {
		if (!StringUtils.isEmpty(url)) {
			new Thread(new LoadHeadImage(url, headHandler, mContext, HEAD_NAME)).start();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 裁成圆形
		float r = Math.min(getWidth(), getHeight()) / 2f;
		// The radius is half the shorter side, so a non-square view still clips to a centred
		// circle.
		clipPath.reset();
		clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}

	@Override
	public void onClick(View v) {
		// One listener serves the view and the four popup items; any other id, including the
		// view's own, opens the popup. The item cases rely on showPickPup having created pickPup.
		switch (v.getId()) {
		case R.id.head_look:
			pickPup.dismiss();
			mContext.startActivity(new Intent(mContext, HeadViewActivity.class));
			break;
		case R.id.head_camera:
			pickPup.dismiss();
			startForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
			break;
		case R.id.head_album:
			pickPup.dismiss();
			Intent album = new Intent(Intent.ACTION_PICK);
			album.setType("image/*");
			startForResult(album, REQUEST_ALBUM);
			break;
		case R.id.head_cancel:
			pickPup.dismiss();
			break;
		default:
			showPickPup();
			break;
		}
	}

	private void showPickPup() {
		pickPup = new BottomPopupWindow(mContext, R.layout.main_person_head_pup);
		View view = pickPup.getContentView();
		view.findViewById(R.id.head_look).setOnClickListener(this);
		view.findViewById(R.id.head_camera).setOnClickListener(this);
		view.findViewById(R.id.head_album).setOnClickListener(this);
		view.findViewById(R.id.head_cancel).setOnClickListener(this);
		// With no parent view set, the popup is anchored to this view.
		pickPup.showPopup(parentView != null ? parentView : this);
	}

	private void startForResult(Intent intent, int requestCode) {
		try {
			((Activity) mContext).startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			// A missing camera or gallery app is only logged.
			e.printStackTrace();
		}
	}

	/**
	 * 所在页面收到8001～8003的结果时转给这里
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results and results without data are dropped.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CAMERA:
			// 未指定输出文件时相机在data中返回缩略图
			if (data.getExtras() != null) {
				// Camera results skip cropping; upload squares them itself.
				upload((Bitmap) data.getExtras().get("data"));
			}
			break;
		case REQUEST_ALBUM:
			startCrop(data.getData());
			break;
		case REQUEST_CROP:
			if (data.getExtras() != null) {
				upload((Bitmap) data.getExtras().get("data"));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 用系统裁剪裁成方形；没有裁剪程序时直接在这里取中间的方形
	 */
	private void startCrop(Uri uri) {
		// The extras ask for a 1:1 crop returned as a 150 by 150 bitmap in the "data" extra, which
		// is read under REQUEST_CROP.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", HEAD_SIZE);
		intent.putExtra("outputY", HEAD_SIZE);
		intent.putExtra("return-data", true);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			((Activity) mContext).startActivityForResult(intent, REQUEST_CROP);
		} catch (ActivityNotFoundException e) {
			try {
				InputStream in = mContext.getContentResolver().openInputStream(uri);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes at a quarter of each side: a 4000 by 3000 photo becomes 1000 by 750
				// before upload squares it.
				options.inSampleSize = 4;
				Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
				in.close();
				upload(bitmap);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 取中间的方形缩放到头像边长，以Base64的jpg上传
	 */
	private void upload(Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		// Example: 400 by 300 gives side 300 and a crop starting at x 50, y 0, scaled to 150 by
		// 150.
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
		uploadBitmap = Bitmap.createScaledBitmap(square, HEAD_SIZE, HEAD_SIZE, true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		uploadBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		// NO_WRAP keeps newlines out of the Base64 text.
		String img = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		RequestTask.task(RequestTask.getUrl("user/upload"), RequestParams.get_METHOD_UPLOAD(img), uploadHandler);
	}

	/**
	 * 上传成功：显示新头像，更新缓存和用户的头像地址
	 */
	private void uploadSuccess(String json) {
		setImageBitmap(uploadBitmap);
		try {
			new FileCache(mContext).saveBitmapFile(uploadBitmap, HEAD_NAME);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The address from the reply's head_photo_url key is stored only when non-empty;
		// getImageUrl returns whatever was read.
		imageUrl = JsonUtils.getKeyResult(json, "head_photo_url");
		UserBean userBean = DataSupport.findLast(UserBean.class);
		if (userBean != null && !StringUtils.isEmpty(imageUrl)) {
			ContentValues values = new ContentValues();
			values.put("head_photo_url", imageUrl);
			DataSupport.update(UserBean.class, values, userBean.getId());
		}
	}
}
