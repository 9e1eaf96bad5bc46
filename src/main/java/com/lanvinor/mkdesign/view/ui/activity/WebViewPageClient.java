/*
 * WebViewClient for WebViewActivity that loads each requested URL in the same view.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links the user follows inside the WebView.
 */
class WebViewPageClient extends WebViewClient {
	WebViewPageClient(WebViewActivity activity) {
		super();
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true tells the WebView the load was handled here, so the URL is not handed to
		// another app.
		view.loadUrl(url);
		return true;
	}
}
