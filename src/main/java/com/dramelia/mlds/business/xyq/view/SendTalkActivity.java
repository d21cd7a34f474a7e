/*
 * Lets the user write a text post for a class, optionally with camera or album photos, and send
 * it. Tapping the right action-bar button runs send(), which posts the text with sendMsgHandler as
 * callback. On success, sendTalkText uploads the pending photos through uploadHandler, or finishes
 * at once if there are none. Pending photos live in the static lists UploadBitmap.bmp and
 * UploadBitmap.temp, which this activity shares with the grid adapter and the photo screens it
 * opens. Those lists are cleared in onDestroy.
 */
package com.dramelia.mlds.business.xyq.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.xyq.adpater.UploadAdapter;
import com.dramelia.mlds.business.xyq.bean.ClassInfoBean;
import com.dramelia.mlds.business.xyq.bean.UploadBitmapBean;
import com.dramelia.mlds.business.xyq.controller.CameraPopupWindow;
import com.dramelia.mlds.business.xyq.controller.UploadBitmap;
import com.dramelia.mlds.common.base.activity.BaseActionbarActivity;
import com.dramelia.mlds.common.base.view.dialog.BaseLoadDialog;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.FileUtils;
import com.dramelia.mlds.common.utils.HanderCallBackUtils;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.common.utils.InputMethodManagerUtils;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.StringUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.http.RequestTask;
import com.dramelia.mlds.component.http.XYQRequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 发表说说
 * 
 */
@SuppressLint("HandlerLeak")
public class SendTalkActivity extends BaseActionbarActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private UploadAdapter adapter;
	private BaseLoadDialog loadDialog;
	private CameraPopupWindow pw;
	private View baseView;
	private GridView gv;
	private EditText shuoshuo_edit;
	private ClassInfoBean bean;
	// 发送说说回调
	Handler sendMsgHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 3) {
				sendTalkText(msg.obj.toString());
			} else {
				HanderCallBackUtils.firstCallBack(SendTalkActivity.this, loadDialog, msg);
			}
		}
	};
	// 上传回调
	Handler uploadHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 3) {
				HanderCallBackUtils.dismiss(loadDialog);
				ActivityUtils.finishActivity(SendTalkActivity.this);
			} else
				HanderCallBackUtils.secondCallBack(SendTalkActivity.this, loadDialog, msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// bean and baseView are assigned before super.onCreate because actionBarTitle() reads bean
		// and getBaseView() returns baseView, so both must be ready if the base class asks for
		// them.
		bean = (ClassInfoBean) getIntent().getSerializableExtra("serializeEntity");
		baseView = InflaterUtils.inflater(this, R.layout.xyq_activity_send_talk);
		super.onCreate(savedInstanceState);
		setContentView(baseView);
		initProperty();
		initWidget();
		initListener();
		setAdapter();
	}

	// 界面关闭销毁bitmap
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The pending photo lists are static, so clearing them here keeps photos picked in this
		// session from showing up the next time the screen opens.
		UploadBitmap.bmp.clear();
		UploadBitmap.temp.clear();
	}

	private void initProperty() {
		loadDialog = new BaseLoadDialog();
		loadDialog.createLoadDialog(this);
		// 0 is View.VISIBLE, so the right button is shown and relabelled as the send button.
		setRightBtn(0);
		getRightBtn().setText(ResourceUtils.getString(R.string.send));
	}

	private void initListener() {
		getRightBtn().setOnClickListener(this);
		gv.setOnItemClickListener(this);
	}

	private void setAdapter() {
		adapter = new UploadAdapter(this);
		gv.setAdapter(adapter);
	}

	private void initWidget() {
		shuoshuo_edit = (EditText) findViewById(R.id.shuoshuo_edit);
		gv = (GridView) findViewById(R.id.choose_iamge_gridview);
		// A ColorDrawable with color 0 is fully transparent, which removes the highlight drawn on
		// a pressed grid cell.
		gv.setSelector(new ColorDrawable(0));
	}

	/**
	 * Path the camera was told to write to; pictures() sets it and the request-code-5 branch of
	 * onActivityResult reads it.
	 */
	private String camePath;

	// 拍照成功后处理方法
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 5 matches the camera launch in pictures(); code 0 and cancelled captures
		// change nothing.
		switch (requestCode) {
		case 0:
			break;
		case 5:
			if (resultCode != RESULT_OK)
				break;
			// The full-size capture is decoded and re-encoded as a JPEG at quality 50 into
			// /myImage/<current millis>.jpg.
			Bitmap bitmap = BitmapFactory.decodeFile(camePath);
			File file = new File(Environment.getExternalStorageDirectory() + "/myImage/");
			file.mkdirs();
			String fileName = Environment.getExternalStorageDirectory() + "/myImage/" + System.currentTimeMillis() + ".jpg";
			FileOutputStream outputStream = null;
			try {
				outputStream = new FileOutputStream(fileName);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
				outputStream.flush();
				outputStream.close();
				// 压缩图片
				bitmap = UploadBitmap.revitionImageSize(fileName);
				// Strips the folder and extension from the path, so ".../myImage/123.jpg" gives
				// "123".
				FileUtils.saveBitmap(bitmap, fileName.substring(fileName.lastIndexOf("/") + 1, fileName.lastIndexOf(".")) + "");
				UploadBitmap.bmp.add(new UploadBitmapBean(bitmap, fileName));
				if (adapter != null)
					adapter.notifyDataSetChanged();
				// The camera's own file is deleted only after its re-encoded copy has been added.
				File refile=new File(camePath);
				if(refile.exists()){
					refile.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closing again here covers an exception thrown before the close inside the try
				// block; a second close on an already closed FileOutputStream has no effect.
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_btn:// 提交
			send();
			break;
		}
	}

	// 发送说说内容（评论）
	private void send() {
		// Checks run in order (empty text, then no network), each with its own toast. Only the
		// text goes in this request; photos follow in sendTalkText.
		if (StringUtils.isEmpty(shuoshuo_edit.getText().toString()))
			ToastUtils.show(this, ResourceUtils.getString(R.string.empty_content));
		else if (!PhoneUtils.isNetworkOk(this))
			ToastUtils.show(this, ResourceUtils.getString(R.string.prompt_network));
		else
			RequestTask.task(RequestTask.getUrl("train/alumni/send"),
					XYQRequestParams.sendTalk(bean.getMy_id(), StringUtils.changeYinHao(shuoshuo_edit.getText().toString())), sendMsgHandler);
	}

	/**
	 * Pw Click Event
	 */
	private View.OnClickListener cameraPwClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The popup is dismissed before the chosen action runs.
			pw.dismiss();
			switch (v.getId()) {
			// 拍照
			case R.id.taking_pictures:
				pictures();
				break;
			// 本地
			case R.id.photo_album:
				Intent intent = new Intent(SendTalkActivity.this, PhotoAlbumActivity.class);
				ActivityUtils.startActivity(SendTalkActivity.this, intent);
				break;
			default:
				break;
			}

		}
	};

	@Override
	public View getBaseView() {
		return baseView;
	}

	@Override
	public String actionBarTitle() {
		return bean.getName();
	}

	/**
	 * GridView中的Item点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid shows one extra cell after the images, at index bmp.size(). With 2 images,
		// positions 0 and 1 open the preview with that index, and position 2 opens the
		// camera/album popup.
		if (position == UploadBitmap.bmp.size()) {
			pw = new CameraPopupWindow(this, cameraPwClickListener);
			pw.showAtLocation((View) this.findViewById(R.id.main_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			InputMethodManagerUtils.hideSoftInput(this, view);
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("index", position);
			ActivityUtils.startActivity(this, PhotoViewByLocalActivity.class, map);
		}
	}

	private void sendTalkText(String obj) {
		// The upload needs both at least one pending photo and a non-empty my_id in the send
		// response, which ties the photos to the new post. Otherwise the screen closes right away.
		if (UploadBitmap.bmp.size() > 0 && !StringUtils.isEmpty(JsonUtils.getKeyResult(obj, "my_id")))
			RequestTask.httpParams(RequestTask.getUrl("train/alumni/uploadPhoto"), XYQRequestParams.uploadTalkPhoto(JsonUtils.getKeyResult(obj, "my_id")),
					uploadHandler);
		else
			ActivityUtils.finishActivity(SendTalkActivity.this);
	}

	@Override
	protected void onResume() {
		// Refreshing on every return lets the grid show the current contents of the shared list
		// after the album or preview screens.
		super.onResume();
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	// 拍照
	public void pictures() {
		// The camera is launched only when external storage is mounted. The target file is named
		// by the current millis, and its path is saved before launch so the result handler can
		// find the full-size image written through EXTRA_OUTPUT.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File file = new File(Environment.getExternalStorageDirectory() + "/myimage/", System.currentTimeMillis() + ".jpg");
			file.getParentFile().mkdirs();
			camePath = file.getPath();
			Uri imageUri = Uri.fromFile(file);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, 5);
		} else {
			ToastUtils.show(this, ResourceUtils.getString(R.string.empyt_sdcard));
		}
	}

}
