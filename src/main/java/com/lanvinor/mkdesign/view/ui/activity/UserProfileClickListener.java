/*
 * Dispatches clicks on UserProfileActivity's header views by id: back, settings, the avatar menu,
 * orders and cart. Orders and cart open only when checkLogin passes, yet their analytics events
 * are logged on every click. The avatar click also logs an event.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.lanvinor.mkdesign.R;

class UserProfileClickListener implements View.OnClickListener {
	
	final UserProfileActivity activity;
	
	UserProfileClickListener(UserProfileActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivTopLeftImg:
                activity.onBackPressed();
                break;

            case R.id.ivTopRightImg:
                activity.navigate(SettingActivity.class);
                break;

            case R.id.ivAvatar:
                activity.showAvatarMenu();
                MobclickAgent.onEvent(activity.getApplicationContext(), "200001");
                break;

            case R.id.view_1:
                if (activity.checkLogin()) {
                    activity.navigate(ShopOrdersListActivity.class);
                }
                // Logged outside the login check, so it counts each tap, not only the ones that
                // navigate.
                MobclickAgent.onEvent(activity.getApplicationContext(), "200003");
                break;

            case R.id.view_2:
                if (activity.checkLogin()) {
                    activity.navigate(ShopCartActivity.class);
                }
                MobclickAgent.onEvent(activity.getApplicationContext(), "200004");
                break;

            default:
                break;
        }
    }
}
