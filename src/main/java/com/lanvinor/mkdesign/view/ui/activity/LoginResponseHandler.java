/*
 * Processes the reply to a login request from UserLoginActivity, keeping the openId and
 * accessToken given at construction so they can be saved once login succeeds. onActionMsg casts
 * the body to IUserLoginRes and delegates to handleResponse. On status 9990 with a successful,
 * non-null value, it stores the user in UserSession, persists a PlatformAccount, broadcasts
 * global_account_login and logs an analytics event. Statuses 9991 and 9993 only show a toast.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.Intent;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.response.IUserLoginRes;
import com.lanvinor.mkdesign.view.account.PlatformAccount;
import com.lanvinor.mkdesign.view.account.PlatformAccountStore;
import com.lanvinor.mkdesign.view.account.UserSession;

import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;

class LoginResponseHandler extends GsonHttpResponseHandler {
	
	final UserLoginActivity activity;
	/**
	 * These two values are used only to build the PlatformAccount that is saved on success.
	 */
	final String openId;
	final String accessToken;
	
	LoginResponseHandler(UserLoginActivity activity,Class<IUserLoginRes> type,String openId,String accessToken) {
		super(type);
		this.activity = activity;
		this.openId = openId;
		this.accessToken = accessToken;
	}

	@Override
    public void onActionMsg(String actionCode,int statusCode,Object response, String errorMsg) {
        handleResponse(actionCode, statusCode, (IUserLoginRes) response, errorMsg);
	}
	
	public void handleResponse(String actionCode,int statusCode,IUserLoginRes loginRes,String errorMsg) {
		switch (statusCode) {
        case 9990:
        	if (loginRes != null && loginRes.isSuccess() && loginRes.Value != null) {
                // userType is set to 1 before the value reaches UserSession, so the stored info
                // carries it.
                loginRes.Value.userType = 1;
                UserSession.getInstance().setUserInfo(activity, loginRes.Value);

                PlatformAccountStore.saveAccount(activity, new PlatformAccount(1, openId, accessToken));

                // Other registered receivers learn of the login through this broadcast. The
                // handler does not close the screen itself.
                activity.sendBroadcast(new Intent("global_account_login"));

                MobclickAgent.onEvent(activity.getApplicationContext(), "1400003");

            } else {
                // A failed reply with a null body passes null to ToastHelper.
                ToastHelper.show(activity, loginRes != null ? loginRes.ErrorSimple : null);
            }
            break;

        case 9991:
        	ToastHelper.show(activity, errorMsg);
            break;

        case 9993:
        	ToastHelper.show(activity, R.string.network_connect_faild);
            break;

        default:
            break;
		}
		
		// Because loginRequest is cleared before dismissProgress, LoginDismissListener, if it
		// fires on that dismissal, finds no finished request to cancel.
		activity.loginRequest = null;
        activity.dismissProgress();
	}
}
