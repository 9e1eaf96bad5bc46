/*
 * Displays one web page whose address and action come from the intent extras "TargetUrl" and
 * "Action". initView turns on JavaScript and automatic image loading, disables the cache, and
 * installs chrome and page clients that receive the activity; initData then loads the URL. Action
 * 51 shows the header's right button and makes leaving the screen report result code 999.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import app.base.BaseActivity;

import com.lanvinor.mkdesign.R;

/**
 * 显示一个网页
 */
public class WebViewActivity extends BaseActivity {

	/* 网页容器 */
	private WebView webView;
	/* 头部右边按钮 */
	private Button topRightButton;
	/* 单击事件侦听器 */
	private View.OnClickListener clickListener = new WebViewClickListener(this);
	/* 进度条 */
	ProgressBar progressBar;
	/* 网页地址 */
	private String targetUrl;
	/* 动作类型 */
	private int action = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		
		initView();
		
		initData();
	}

	/* 初始化界面 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView() {
		// 设置返回按钮监听
		findViewById(R.id.ivTopLeftImg).setOnClickListener(clickListener);
		// 获取头部右边按钮并添加监听
		topRightButton = (Button) findViewById(R.id.btnTopRightBtn);
		topRightButton.setOnClickListener(clickListener);
		topRightButton.setVisibility(View.INVISIBLE);
		progressBar = (ProgressBar) findViewById(R.id.processBar);
		progressBar.setMax(100);
		// 获取WebView
		webView = (WebView) findViewById(R.id.webView);
		
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebChromeClient(new WebViewChromeClient(WebViewActivity.this));
		webView.setWebViewClient(new WebViewPageClient(WebViewActivity.this));
	}

	/* 处理传递过来的数据 */
	@Override
	protected void initData() {
		// 获取目标地址
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// getInt returns 0 when "Action" is absent, so action stays -1 only when there are no
			// extras at all.
			action = extras.getInt("Action");
			targetUrl = extras.getString("TargetUrl");
		}
		if (targetUrl != null) {
			// 取得目标地址后加载网页
			webView.loadUrl(targetUrl);
		} else {
			// With no URL, no page loads, so the progress bar is hidden at once.
			progressBar.setVisibility(View.GONE);
		}
		if (action == 51) {
			topRightButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history. Returning true consumes the key, so onBackPressed
		// runs only when no earlier page remains.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			// 跳转网页时回退到上一页
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		if (webView != null) {			
			// Loads an empty page and clears the cache and history before the activity closes.
			webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);  
			webView.clearCache(true); 
			webView.clearHistory(); 
			webView.destroyDrawingCache();
		}
		if (action == 51) {
			setResult(999);
		}
		super.onBackPressed();
	}

	@Override
	protected void handleEvent(String event, Object data) {

	}	

}
