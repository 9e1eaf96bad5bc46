package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;

import com.lanvinor.mkdesign.R;

/**
 * 密码修改点击事件监听
 * 
 *
 */
class PwdChangeClickListener implements View.OnClickListener {
	final UserPwdChangeActivity activity;

	PwdChangeClickListener(UserPwdChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Top-right hides the keyboard, then calls changePassword; top-left acts as back; other
		// ids are ignored.
		switch (view.getId()) {
		case R.id.btnTopRightBtn:
			activity.hideSoftInput(activity.oldPasswordEdit);
			activity.changePassword();
			break;
		case R.id.ivTopLeftImg:
			activity.onBackPressed();
			break;
		default:
			break;
		}
	}

}
