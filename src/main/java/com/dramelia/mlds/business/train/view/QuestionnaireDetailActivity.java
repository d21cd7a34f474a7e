/*
 * Shows a questionnaire web page whose address and title come from the QuestionnaireBean in the
 * intent extra "serializeEntity". onCreate reads the bean, inflates the layout before
 * super.onCreate, then finds the WebView and progress bar, applies settings, attaches clients and
 * loads the address, in that order. The progress bar tracks loading and hides at 100, links open
 * inside the same view, and onDestroy clears the cache and loads an empty page.
 */
package com.dramelia.mlds.business.train.view;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.train.bean.QuestionnaireBean;
import com.dramelia.mlds.common.base.activity.BaseActionbarActivity;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.common.utils.LogUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.StringUtils;

/**
 * 
  * @ClassName: QuestionnaireDetailActivity
  * @Description: 加载远程的HTML页面
 */
@SuppressLint("SetJavaScriptEnabled") 
public class QuestionnaireDetailActivity extends BaseActionbarActivity {

	private WebView  load_html_webview;
	
	private ProgressBar load_progress;

	private View baseView;
	
	private QuestionnaireBean bean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		bean=(QuestionnaireBean) getIntent().getSerializableExtra("serializeEntity");
		
		
		baseView=InflaterUtils.inflater(this,R.layout.train_questionnaire_details);
		super.onCreate(savedInstanceState);
		setContentView(baseView);
		initWidget();
		initWebView();
		
	}

	private void initWidget(){
		load_html_webview=(WebView) findViewById(R.id.webview);
		load_progress=(ProgressBar) findViewById(R.id.load_progress);
	}
	private void initWebView(){
		webViewProperty();
		webViewClient();
		startLoadHTML();
	}
	
	private void webViewProperty(){
		load_html_webview.setVerticalScrollBarEnabled(false);// 垂直不显示
		load_html_webview.setHorizontalScrollBarEnabled(false);// 水平不显示
		load_html_webview.getSettings().setJavaScriptEnabled(true);//支持JS  
		load_html_webview.getSettings().setSupportZoom(true);//支持缩放
		load_html_webview.getSettings().setBuiltInZoomControls(true);//有缩放按钮
		load_html_webview.getSettings().setUseWideViewPort(true); //适合webview的屏幕大小
		load_html_webview.requestFocus();
		load_html_webview.getSettings().setLoadWithOverviewMode(true);
		// Pages are always fetched from the network, never from the cache.
		load_html_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	}
	
	private void webViewClient(){
		
		load_html_webview.setWebViewClient(new WebViewClient(){
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links stay in this WebView; the bar is reset to 0, and returning true means the
				// WebView does not handle the link itself.
				load_progress.setProgress(0);
				view.loadUrl(url);
				return true;
			}

			
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Only the error code is logged before the default handling runs.
				LogUtils.getLogger().e("errorCode",errorCode+"");

				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		
			

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				 // Any certificate error cancels the load, so such a page is not shown.
				 handler.cancel();//证书错误时停止加载
			}
			
		});
		
		
		load_html_webview.setWebChromeClient(new WebChromeClient(){

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// At 100 the bar hides; below 100 it is shown again if hidden and updated, so each
				// new navigation brings it back.
				if (newProgress == 100) {
                    load_progress.setVisibility(View.GONE);
				}else {
					if (load_progress.getVisibility() == View.GONE) {
						load_progress.setVisibility(View.VISIBLE); 
					}
					load_progress.setProgress(newProgress);
				}
			}
			
		});
	}
	
	private void startLoadHTML(){
		load_html_webview.loadUrl(bean.getUrl());
	}
	
	@Override
	protected void onDestroy() {
		// Passing true also clears cached files on disk, not just in memory.
		load_html_webview.clearCache(true);
		//清除内容
		load_html_webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		super.onDestroy();
	}

	@Override
	public View getBaseView() {
		return baseView;
	}

	@Override
	public String actionBarTitle() {
		// A null or empty title falls back to the default questionnaire title.
		return StringUtils.isEmpty(bean.getTitle())?ResourceUtils.getString(R.string.train_questionnaire_title):bean.getTitle();
	}

}
