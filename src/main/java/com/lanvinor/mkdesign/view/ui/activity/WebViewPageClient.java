package com.lanvinor.mkdesign.view.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps http and https links inside the WebView; other schemes (payment apps and the like) are
 * handed to the system.
 */
class WebViewPageClient extends WebViewClient {
	final WebViewActivity activity;
	WebViewPageClient(WebViewActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("http://") || url.startsWith("https://")) {
			view.loadUrl(url);
		} else {
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}
}
