package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;

import com.lanvinor.mkdesign.R;

/**
 * 点击监听
 * 
 *
 */
class RetrieveClickListener implements View.OnClickListener {
	final UserPwdRetrieveActivity activity;

	RetrieveClickListener(UserPwdRetrieveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Top-right hides the keyboard, then calls retrievePassword; top-left acts as back; other
		// ids are ignored.
		switch (view.getId()) {
		case R.id.btnTopRightBtn:
			activity.hideSoftInput(activity.emailInput);
			activity.retrievePassword();
			break;
		case R.id.ivTopLeftImg:
			activity.onBackPressed();
			break;
		default:
			break;
		}
	}

}
