/*
 * Shows the user's head photo full-screen in a DragImageView. The photo comes from head.jpg in the
 * FileCache head folder when that file exists. Otherwise LoadHeadImage runs on a new thread with
 * mHandler, which shows any bitmap sent with what 10001. After a layout pass, the status-bar
 * height is measured and the drawable area is handed to the DragImageView.
 */
package com.dramelia.mlds.business.main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewTreeObserver;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.controller.LoadHeadImage;
import com.dramelia.mlds.common.base.activity.BaseActivity;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.common.myview.imageview.DragImageView;
import com.dramelia.mlds.common.utils.BitmapUtils;
import com.dramelia.mlds.common.utils.FileCache;
import com.dramelia.mlds.common.utils.PhoneUtils;

import java.io.File;

import org.litepal.crud.DataSupport;

public class HeadViewActivity extends BaseActivity {
	

	private DragImageView head_pic;
	private Context mContext;
	private Bitmap headBitmap;
	private ViewTreeObserver viewTreeObserver;
	/**
	 * Status-bar height; 0 means it has not been measured yet.
	 */
	private int state_height ;
	private int window_width;
	private int window_height;


	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10001:
				Bitmap bitmap = (Bitmap) msg.obj;
				head_pic.setImageBitmap(bitmap);
				break;
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 mContext = this;
		setContentView(R.layout.main_fragment_centrality_head_page);
		// Read before initView because the layout listener uses both sizes.
		window_width = PhoneUtils.getScreenWidth(mContext);
		window_height = PhoneUtils.getScreenHeight(mContext);
		initView();
		
	}


	
	
	private void initView() {
		head_pic = (DragImageView) findViewById(R.id.head_pic);
		
	    head_pic.setmActivity(this);
	    
		// 获取用户头像图片，并进行显示
		String imageUrl = DataSupport.findLast(UserBean.class)
				.getHead_photo_url();
		
		// imageUrl comes from the last saved UserBean, so one must exist when this screen opens;
		// the url is used only if head.jpg is not on disk.
		showHead(imageUrl);
		viewTreeObserver = head_pic.getViewTreeObserver();
	    viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
	        public void onGlobalLayout() {
	            // Runs on each layout pass but measures only while the height is still 0.
	            // frame.top is the status-bar height, so a 1920-pixel screen with a 72-pixel bar
	            // gives the view 1848 pixels of height. If frame.top is 0, the measurement repeats
	            // on later passes.
	            if (state_height == 0) {
	                // 获取状况栏高度
	                Rect frame = new Rect();
	                getWindow().getDecorView().getWindowVisibleDisplayFrame(
	                        frame);
	                state_height = frame.top;
	                head_pic.setScreen_H(window_height
	                        - state_height);
	                head_pic.setScreen_W(window_width);
	            }

	        }
	    });

	}
	/**
	 * 显示头像图片
	 * 
	 * @param url
	 *            ,string,头像url
	 */
	private void showHead(String url) {
		String imagePath = new FileCache(mContext).getHeadPath("head.jpg");
		File file = new File(imagePath);
		if (file.exists()) {
			// A null decode leaves the view empty rather than falling back to a download.
			Bitmap bitmap = BitmapUtils.getimage(imagePath);
			// 显示bitmap图片
			if (bitmap != null)
				head_pic.setImageBitmap(bitmap);
		} else {
			// 执行异步线程
			new Thread(new LoadHeadImage(url, mHandler, this,"head.jpg")).start();
		}
	}
	
	@Override
	protected void onDestroy() {
		if (headBitmap != null && !headBitmap.isRecycled()) {
			headBitmap.recycle();
			System.gc();
		}
		super.onDestroy();
	}
}
