/*
 * Click handler for the guide screen's btnAdd button that either goes back or opens HomeActivity
 * and finishes the guide.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.Intent;
import android.view.View;

import com.lanvinor.mkdesign.R;

/**
 * 引导页点击事件 <br>
 */
class GuideClickListener implements View.OnClickListener {

	final GuideActivity activity;

	GuideClickListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAdd:
			// When initialAction is 52 the guide goes back with onBackPressed and does not start
			// HomeActivity.
			if (this.activity.initialAction == 52) {
				this.activity.onBackPressed();
				return;
			}
			Intent mainIntent = new Intent(this.activity, HomeActivity.class);
			this.activity.startActivity(mainIntent);
			this.activity.finish();
			break;
		}
	}
}
