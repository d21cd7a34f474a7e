/*
 * Shows an exam page in a WebView and controls how the user may leave it. initEvent reads title,
 * examId, url and isRequestFinishExam from the launching intent, sets up the WebView and loads the
 * URL. The back button and the back key both go through returnBack. When the finish check is
 * required and the network is up, returnBack asks WebViewExamController about examId.
 * finishExamSuccess and finishExamFail take the outcome of that check. Every exit sets RESULT_OK
 * before finishing.
 */
package com.dramelia.mlds.common.base.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.controller.WebViewExamController;
import com.dramelia.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;

public class WebViewExamActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView backBtn;

	private ProgressBar loadProgress;
	private WebView examWebView;
	
	private CenterPopupWindow popupWindow;
	private WebViewExamController controller;
	
	private String exam_id;

	private String view_url;
	
	/**
	 * initEvent overwrites this default from the extras, where a missing key reads as false.
	 */
	private boolean isRequestFinishExam = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_exam_webview_page);
		initView();
		initEvent();
	}

	private void initView() {
		backBtn = (ImageView) findViewById(R.id.back_btn);
		loadProgress = (ProgressBar) findViewById(R.id.load_progress);
		examWebView = (WebView) findViewById(R.id.preview_doc_webview);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initEvent() {
		controller = new WebViewExamController(WebViewExamActivity.this);
		
		Intent intent = getIntent();
		// getExtras returns null when the intent has no extras, so this screen must be started
		// with them.
		Bundle bundle = intent.getExtras();	
		String title = bundle.getString("title");
		exam_id = bundle.getString("examId");
		view_url = bundle.getString("url");
		isRequestFinishExam = bundle.getBoolean("isRequestFinishExam");
		
		((TextView) findViewById(R.id.title_textview)).setText(title);
		backBtn.setOnClickListener(this);
		
		//隐藏滚动条
		examWebView.setVerticalScrollBarEnabled(false);
		examWebView.setHorizontalScrollBarEnabled(false);
		
		examWebView.getSettings().setJavaScriptEnabled(true);// 可用JS
		examWebView.getSettings().setSupportZoom(false);// 不支持缩放
		examWebView.getSettings().setBuiltInZoomControls(false);// 不使用缩放控件
		examWebView.getSettings().setUseWideViewPort(true);
		examWebView.getSettings().setDisplayZoomControls(false);
		examWebView.getSettings().setLoadWithOverviewMode(true);
		//不使用缓存
		examWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		// 设置WebViewClient
		examWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 打开新链接时重置进度条
				loadProgress.setProgress(0);
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			   // Cancels the load on any SSL error, so such pages are not shown.
			   handler.cancel() ;
			}
		});

		// 设置WebChromeClient
		examWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) { // 载入进度改变而触发
				super.onProgressChanged(view, newProgress);
				// The bar hides at 100 and shows again on the next partial value, so each new load
				// brings it back.
				if (newProgress == 100) {
					loadProgress.setVisibility(View.GONE);
				} else {
					if (loadProgress.getVisibility() == View.GONE) {
						loadProgress.setVisibility(View.VISIBLE);
					}
					loadProgress.setProgress(newProgress);
				}
			}
		});

		examWebView.loadUrl(view_url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			returnBack();
			break;
		// leftBtn and rightBtn belong to the popup wired in showExamUnOverPup. Cancel only closes
		// it; confirm closes it and leaves the screen.
		case R.id.leftBtn:
			popupWindow.dismiss();
			break;
		case R.id.rightBtn:
			popupWindow.dismiss();
			finishActivity();
			break;
		case R.id.refresh_btn:
			// Reloads the URL from the intent, not the page currently shown.
			examWebView.loadUrl(view_url);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// The back key is consumed and handled like the back button, so it never finishes the
		// activity directly.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			returnBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void returnBack(){
		// When true, leaving waits on the finished check; when false the activity closes at once.
		if(isRequestFinishExam){
			if (PhoneUtils.isNetworkOk(WebViewExamActivity.this)) {
				controller.requestExamIsFinish(exam_id);
			}else{
				showExamUnOverPup(ResourceUtils.getString(R.string.exam_detail_bottom_exam_start_network));
			}
		}else{
			finishActivity();
		}
	}
	
	private void showExamUnOverPup(String popupContent){
		// Created once and reused; each call sets the texts and listeners on the same popup again.
		if (popupWindow == null) {
			popupWindow = new CenterPopupWindow(WebViewExamActivity.this, true);
		}

		popupWindow.showPopup(popupWindow.getContentView());

		popupWindow.getTitle().setText(
				ResourceUtils.getString(R.string.common_center_popup_title_txt));

		popupWindow.getContent().setText(popupContent);

		popupWindow.getLeftBtn().setText(
				ResourceUtils.getString(R.string.common_center_popup_cancle_txt));
		popupWindow.getRightBtn().setText(
				ResourceUtils.getString(R.string.common_center_popup_sure_txt));

		popupWindow.getLeftBtn().setOnClickListener(WebViewExamActivity.this);
		popupWindow.getRightBtn().setOnClickListener(WebViewExamActivity.this);
	}
	
	public void finishExamSuccess(String result){
		// "0" keeps the user here behind the not-finished prompt; any other string leaves.
		if(result.equals("0")){
			showExamUnOverPup(ResourceUtils.getString(R.string.exam_detail_bottom_exam_start_noOver));
		}else{
			finishActivity();
		}
	}
	
	/**
	 * A failed check still lets the user leave.
	 */
	public void finishExamFail(){
		finishActivity();
	}
	
	private void finishActivity(){
		// The caller gets RESULT_OK whichever path led here.
		setResult(RESULT_OK);
		ActivityUtils.finishActivity(WebViewExamActivity.this);
	}

}
