/*
 * Routes clicks on UserLoginActivity's views by view id. The actions are back, password login,
 * registration, password retrieval, clearing either input field, and the three third-party logins
 * handed to the LoginManager singleton. Ids that are not listed do nothing.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.view.account.LoginManager;

class LoginClickListener implements View.OnClickListener {
	
	final UserLoginActivity activity;
	
	LoginClickListener(UserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivTopLeftImg:
                activity.onBackPressed();
                // Uses the application context, which stays valid after onBackPressed has begun
                // closing the activity.
                MobclickAgent.onEvent(activity.getApplicationContext(), "1400001");
                break;

            case R.id.tvLogin:
                activity.hideSoftInput(activity.accountEdit);
                activity.login();
                break;

            case R.id.tvRegister:
                activity.navigate(UserRegisterActivity.class,
                        (byte) 2);
                break;

            case R.id.tvForgetPass:
                activity.navigate(UserPwdRetrieveActivity.class);
                break;

            // Setting empty text fires any TextWatcher attached to the field with a zero-length
            // Editable.
            case R.id.view_1:
                activity.accountEdit.setText("");
                break;

            case R.id.view_2:
                activity.passwordEdit.setText("");
                break;

            // Each third-party login receives the activity itself rather than the application
            // context, unlike the analytics calls.
            case R.id.tv_weixin:
                LoginManager.getInstance().loginWithWeixin(activity);
                break;

            case R.id.tv_weibo:
                LoginManager.getInstance().loginWithWeibo(activity);
                break;

            case R.id.tv_qq:
                LoginManager.getInstance().loginWithQq(activity);
                break;

            default:
                break;
        }
    }
}
