/*
 * Copies the web page's loading progress onto the activity's progress bar. The bar is visible
 * while loading and hidden once progress reaches 100.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebView进度显示
 *
 */
class WebViewChromeClient extends WebChromeClient  {
	final WebViewActivity activity;
	WebViewChromeClient(WebViewActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
    public void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setProgress(newProgress);
		// For example, 45 shows the bar at 45, and 100 hides it.
		activity.progressBar.setVisibility(newProgress==100?View.GONE:View.VISIBLE);
        super.onProgressChanged(view, newProgress);
    }
}
