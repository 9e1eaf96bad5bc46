/*
 * Handles the server reply to a platform login posted by LoginManager.loginWithPlatformAccount. On
 * status 9990 with a successful, non-empty result, it merges platform data into the returned
 * UserInfo, starts the session, saves the account and broadcasts "global_account_login". A failed
 * result broadcasts the error, and any other status broadcasts login required. Afterwards it
 * dismisses the progress dialog unless the login was automatic.
 */
package com.lanvinor.mkdesign.view.account;

import android.content.Context;
import android.content.Intent;

import app.base.BaseActivity;
import app.base.BaseFragmentActivity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.http.model.UserInfo;
import com.lanvinor.mkdesign.http.model.response.ILoginRes;

class PlatformAccountLoginHandler extends GsonHttpResponseHandler {
	final Context context;
	final LoginManager owner;
	final PlatformAccount account;

	PlatformAccountLoginHandler(LoginManager manager,
			Class clazz,
			PlatformAccount savedAccount, Context activity) {
		super(clazz);
		this.owner = manager;
		this.context = activity;
		this.account = savedAccount;
	}

	@Override
	public void onActionMsg(String url, int sts,
			Object obj, String msg) {
		handleLoginResult(url, sts, (ILoginRes) obj, msg);
	}

	public void handleLoginResult(String url, int code,
			ILoginRes res, String desc) {
		switch (code) {
		case 9990:
			if (res == null || !res.isSuccess() || res.Value == null) {
				// ErrorSimple may itself be null; the error broadcast is sent either way.
				owner.sendErrorBroadcast(context, res != null ? res.ErrorSimple : null);
			} else {
				UserInfo userInfo = res.Value;
				userInfo.userType = account.loginType;
				account.userId = userInfo.UserId;
				account.nickname = userInfo.Nickname;
				// The head image comes from the platform account and replaces whatever the server
				// sent; it becomes null if the account had none.
				userInfo.HeadUrl = account.headUrl;

				UserSession.getInstance().setUserInfo(context, userInfo);

				PlatformAccountStore.saveAccount(context, account);

				context.sendBroadcast(new Intent(
						"global_account_login"));
			}
			break;

		default:
			owner.sendLoginRequiredBroadcast(context);
			break;
		}
		// auto login shows no progress dialog, so there is none to dismiss
		if (!owner.isAutoLoggingIn()) {
			if (context instanceof BaseActivity) {
				BaseActivity baseActivity = (BaseActivity) context;
				baseActivity.dismissProgress();
			} else if (context instanceof BaseFragmentActivity) {
				BaseFragmentActivity baseActivity = (BaseFragmentActivity) context;
				baseActivity.dismissProgress();
			}
		}
	}
}
