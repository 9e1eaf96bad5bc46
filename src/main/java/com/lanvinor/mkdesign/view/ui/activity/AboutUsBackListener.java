/*
 * Handles clicks on the about-us detail screen: a click on the view with id ivTopLeftImg goes back
 * through the activity's onBackPressed.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;

import com.lanvinor.mkdesign.R;

/**
 * 关于我们跳转回调方法 <br>
 */
class AboutUsBackListener implements View.OnClickListener {

	final AboutUsDetaiActivity activity;

	AboutUsBackListener(AboutUsDetaiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A click on any other view id does nothing.
		switch (v.getId()) {
		case R.id.ivTopLeftImg:
			this.activity.onBackPressed();
			break;
		}
	}
}
