/*
 * Handles the home config text response. A 200 status with a non-empty body starts a new thread
 * that runs ConfigSaveRunnable to parse and store it. Success and failure both clear httpClient
 * and updateRequest and end the progress.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.text.TextUtils;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 获取首页配置回调 <br>
 */
class HomeConfigResponseHandler extends TextHttpResponseHandler {

	final HomeActivity activity;

	HomeConfigResponseHandler(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString,
			Throwable throwable) {
		this.activity.httpClient = null;
		this.activity.updateRequest = null;
		this.activity.dismissProgress();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		if (statusCode == 200 && !TextUtils.isEmpty(responseString)) {
			// The body is parsed on a separate thread, not in this callback.
			new Thread(new ConfigSaveRunnable(this, responseString)).start();
		}
		// hasSynced is set even when the body was empty; onFailure does not set it.
		this.activity.hasSynced = true;
		this.activity.httpClient = null;
		this.activity.updateRequest = null;
		this.activity.dismissProgress();
	}
}
