package com.dramelia.mlds.business.main.view;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.activity.BaseActivity;
import com.dramelia.mlds.common.myview.layout.TitleView;

/**
 * Screen for a single banner's detail: BannerView opens it with extras "url" and "title" and the
 * page at url is shown under that title.
 */
public class BannerDetailActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity_banner_detail);

		// Views can be looked up only after setContentView, so these calls must stay after it.
		initView();
		initEvent();
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		TitleView title = (TitleView) findViewById(R.id.layout_title);
		title.setTitleAndBackEvent(getIntent().getStringExtra("title"));
		webView = (WebView) findViewById(R.id.banner_webview);
	}

	/**
	 * 事件监听器集
	 */
	private void initEvent() {
		webView.getSettings().setJavaScriptEnabled(true);
		// 链接在本页内打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

}
