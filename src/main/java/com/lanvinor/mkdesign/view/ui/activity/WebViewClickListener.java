/*
 * Handles title bar clicks on the web view screen. Both the right button and the left image call
 * onBackPressed; other views do nothing.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;

import com.lanvinor.mkdesign.R;

/**
 * 浏览器页面功能
 *
 */
class WebViewClickListener implements View.OnClickListener {
	final WebViewActivity activity;
	WebViewClickListener(WebViewActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnTopRightBtn:
			activity.onBackPressed();
			break;
		case R.id.ivTopLeftImg:
			activity.onBackPressed();
			break;
		}
	}
	
}
