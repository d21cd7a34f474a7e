/*
 * onCreate reads the MediaPlayBean and loads its URL in a WebView. Both exit paths run playBack,
 * which sets RESULT_OK and passes this activity to the static html5Impl so it can read the bean
 * and getInTime. playBack then finishes the activity.
 */
package com.dramelia.mlds.component.media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.utils.ActivityUtils;

/**
 * 网页课件：在WebView中显示章节地址（Intent 的 "serializeEntity"）
 * 返回时通过 html5Impl 回传进入时间，由其保存学习进度
 */
public class Html5Activity extends Activity implements View.OnClickListener {

	/**
	 * Static, set by the caller before starting this activity; may be null.
	 */
	public static Html5Impl html5Impl;

	private MediaPlayBean mediaPlayBean;
	private WebView webView;
	private ProgressBar loadProgress;
	private long inTime = 0;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.media_activity_html5);
		// The intent must carry "serializeEntity"; without it, the next line throws
		// NullPointerException.
		mediaPlayBean = (MediaPlayBean) getIntent().getSerializableExtra("serializeEntity");
		((TextView) findViewById(R.id.media_title)).setText(mediaPlayBean.getMediaTitle());
		findViewById(R.id.media_back).setOnClickListener(this);
		loadProgress = (ProgressBar) findViewById(R.id.load_progress);
		webView = (WebView) findViewById(R.id.media_webview);

		WebSettings settings = webView.getSettings();
		// JavaScript is enabled; a wide viewport with overview mode fits the page to the screen
		// width.
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// LOAD_NO_CACHE fetches the page from the network every time.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links open inside this WebView instead of in an external browser.
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				loadProgress.setProgress(newProgress);
				// The progress bar stays visible until progress reaches 100.
				loadProgress.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
			}
		});
		webView.loadUrl(mediaPlayBean.getMideaUrl());
		// loadUrl returns at once, so inTime marks when loading began, not when the page finished.
		inTime = System.currentTimeMillis();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.media_back) {
			playBack();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here so it goes through playBack instead of the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			playBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Releases the WebView's resources once the activity is gone.
		webView.destroy();
		super.onDestroy();
	}

	private void playBack() {
		// Set before finishing so the launching activity receives RESULT_OK.
		setResult(RESULT_OK);
		if (html5Impl != null) {
			html5Impl.playBack(this);
		}
		ActivityUtils.finishActivity(this);
	}

	public MediaPlayBean getMediaPlayBean() {
		return mediaPlayBean;
	}

	/**
	 * 网页没有播放位置，返回0
	 */
	public int getVideoViewCurrentPosition() {
		return 0;
	}

	/**
	 * Wall-clock ms recorded when the page was opened.
	 */
	public long getInTime() {
		return inTime;
	}
}
