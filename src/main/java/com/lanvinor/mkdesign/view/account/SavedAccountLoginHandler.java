/*
 * Handles the server's answer when a stored platform account signs in again. On code 9990, a
 * successful response that carries Value makes that user the session user; the saved account then
 * gets the server's user id and is stored, and a global login broadcast follows. A failed 9990
 * response sends an error broadcast, and any other code sends login-required.
 */
package com.lanvinor.mkdesign.view.account;

import android.app.Activity;
import android.content.Intent;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.http.model.response.ILoginRes;

class SavedAccountLoginHandler extends GsonHttpResponseHandler {
	final Activity activity;
	final LoginManager owner;
	final PlatformAccount account;

	SavedAccountLoginHandler(LoginManager manager,
			Class clazz, Activity activity,
			PlatformAccount savedAccount) {
		super(clazz);
		this.owner = manager;
		this.activity = activity;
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
				owner.sendErrorBroadcast(activity, res != null ? res.ErrorSimple : null);
			} else {
				res.Value.userType = PlatformAccount.TYPE_ACCOUNT;

				UserSession.getInstance().setUserInfo(activity, res.Value);
				account.userId = res.Value.UserId;
				PlatformAccountStore.saveAccount(activity, account);

				// Sent last, so receivers find the session user and the saved account already
				// updated.
				activity.sendBroadcast(new Intent(
						"global_account_login"));
			}
			break;

		default:
			owner.sendLoginRequiredBroadcast(activity);
			break;
		}
	}
}
