/*
 * Handles title bar clicks on the register screen. The right button hides the keyboard, submits
 * the registration and logs event "1300002". The left image goes back and logs "1300001". Other
 * views are ignored.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.lanvinor.mkdesign.R;

/**
 * 注册页面功能
 *
 */
class RegisterClickListener implements View.OnClickListener {
	final UserRegisterActivity activity;
	RegisterClickListener(UserRegisterActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnTopRightBtn:
			activity.hideSoftInput(activity.passwordInput);
			activity.submitRegister();
			MobclickAgent.onEvent(activity.getApplicationContext(), "1300002");
			break;
		case R.id.ivTopLeftImg:
			activity.onBackPressed();
			MobclickAgent.onEvent(activity.getApplicationContext(), "1300001");
			break;
		default:
			break;
		}
	}
	
}
