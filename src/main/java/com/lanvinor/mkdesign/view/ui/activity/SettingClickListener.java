/*
 * Maps each click on SettingActivity to one action by view id: going back, opening another screen
 * through navigate, showing the WeChat dialog, or signing out. It keeps no state; cases that need
 * extras build a fresh Bundle, and unknown ids are ignored.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.os.Bundle;
import android.view.View;

import app.api.AppConfig;
import app.graphics.DataCache;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.view.account.UserSession;

/**
 * 设置页点击事件 <br>
 * view_1 and view_4 (password, addresses) and btnCancel (sign out) are shown only while logged in.
 * view_2 and view_10 are spacers.
 */
class SettingClickListener implements View.OnClickListener {

	final SettingActivity activity;

	SettingClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Declared once and assigned only by the cases that pass extras.
		Bundle bundle;
		switch (v.getId()) {
		case R.id.ivTopLeftImg:
			// The top-left arrow behaves like the system back key.
			activity.onBackPressed();
			break;
		case R.id.view_1:
			activity.navigate(UserPwdChangeActivity.class);
			break;
		case R.id.view_4:
			// 0 under key 32 opens the address book to manage it, not to pick an address.
			DataCache.put(32, 0);
			activity.navigate(AddressManagerActivity.class);
			break;
		case R.id.view_5:
			activity.navigate(AboutUsActivity.class);
			break;
		case R.id.view_6:
			activity.navigate(FeedbackActivity.class);
			break;
		case R.id.view_7:
			// Action 52 tells the guide it was opened from settings, so it ends by going back.
			bundle = new Bundle();
			bundle.putInt("Action", 52);
			activity.navigate(GuideActivity.class, bundle, false);
			break;
		case R.id.view_8:
			// Only a dialog opens here; no screen is started.
			activity.showWeixinDialog();
			break;
		case R.id.view_9:
			bundle = new Bundle();
			// WebViewActivity receives the page to load under the TargetUrl key.
			bundle.putString("TargetUrl", AppConfig.weiboUrl);
			activity.navigate(WebViewActivity.class, bundle, false);
			break;
		case R.id.btnCancel:
			// logout also broadcasts global_account_exit, which refreshes the rows here.
			UserSession.getInstance().logout(activity.getApplicationContext());
			break;
		}
	}
}
