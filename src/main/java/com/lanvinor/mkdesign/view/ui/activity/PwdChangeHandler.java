/*
 * Handles the password change reply. A 9990 reply with success and a non-empty Value saves the new
 * password in PlatformAccountStore and shows success. Any other 9990 reply is reported as a wrong
 * old password, and 9991 toasts the server message. Every code then clears changeRequest and
 * closes progress.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.response.IUserPwdChangeRes;
import com.lanvinor.mkdesign.view.account.PlatformAccountStore;

import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;

/**
 * 密码修改
 * 
 *
 */
class PwdChangeHandler extends GsonHttpResponseHandler  {
	/**
	 * The new password sent in the request. It is stored only after a successful reply.
	 */
	final String password;
	final UserPwdChangeActivity activity;
	PwdChangeHandler(UserPwdChangeActivity activity, Class<?> responseType, String password) {
		super(responseType);
		this.activity = activity;
		this.password = password;
	}
	@Override
	public void onActionMsg(String url, int code, Object data, String msg) {
		handleResponse(url, code, (IUserPwdChangeRes) data, msg);
	}

	public void handleResponse(String url, int code, IUserPwdChangeRes data, String msg) {
		switch (code) {
		case 9990:
			if (data != null && data.isSuccess() && data.Value != null && data.Value.length() > 0) {
				PlatformAccountStore.savePassword(activity, password);
				ToastHelper.show(activity, R.string.prompt_change_successfully);
			} else ToastHelper.show(activity, R.string.prompt_enter_old_password_error);
			break;
		case 9991:
			ToastHelper.show(activity, msg);
			break;
		default:
			break;
		}
		activity.changeRequest = null;
		activity.dismissProgress();
	}
}
