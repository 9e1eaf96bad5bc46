/*
 * Turns a completed Weibo authorisation Bundle into a Weibo PlatformAccount, with uid as openId,
 * and signs it in through LoginManager.
 */
package app.share;

import android.app.Activity;
import android.os.Bundle;

import com.lanvinor.mkdesign.view.account.LoginManager;
import com.lanvinor.mkdesign.view.account.PlatformAccount;
import com.sina.weibo.sdk.auth.WeiboAuth;

class WeiboLoginListener implements WeiboAuth.AuthListener {
	final Activity activity;

	WeiboLoginListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Bundle values) {
		// expiresIn is kept as the time the token runs out, so restoreSession can compare it.
		PlatformAccount account = new PlatformAccount(PlatformAccount.TYPE_WEIBO);
		account.openId = values.getString("uid");
		account.accessToken = values.getString("access_token");
		// A missing expires_in reads as "0", which gives an account that expires now; a
		// non-numeric value makes parseLong throw before any sign-in.
		account.expiresIn = System.currentTimeMillis() + Long.parseLong(values.getString("expires_in", "0")) * 1000;
		account.nickname = values.getString("screen_name");
		account.headUrl = values.getString("avatar_large");
		LoginManager.getInstance().loginWithPlatformAccount(activity, account);
	}
}
