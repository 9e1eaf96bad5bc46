/*
 * Runs Weibo sign-in. Each authorize call builds a fresh WeiboAuth that replaces any earlier one,
 * and passes it a WeiboLoginListener that turns the granted values into an account. The activity
 * forwards onActivityResult so the current auth object can finish; once logout has nulled it,
 * results are dropped. restoreSession checks a stored account instead of asking Weibo again.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanvinor.mkdesign.view.account.LoginManager;
import com.lanvinor.mkdesign.view.account.PlatformAccount;
import com.sina.weibo.sdk.auth.WeiboAuth;

/**
 * Weibo sign-in: the platform grants uid and token, then the account signs in to our server.
 */
public class WeiboLogin {
	private static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
	private WeiboAuth weiboAuth;

	public WeiboLogin() {
		super();
	}

	public void authorize(Activity activity) {
		weiboAuth = new WeiboAuth(activity, APP_KEY);
		weiboAuth.authorize(new WeiboLoginListener(activity));
	}

	/**
	 * A saved token that has not expired signs in again; otherwise login is required.
	 */
	public void restoreSession(Activity activity, PlatformAccount savedAccount) {
		// savedAccount must be non-null; an expiresIn equal to now already counts as expired.
		if (!TextUtils.isEmpty(savedAccount.openId)
				&& savedAccount.expiresIn > System.currentTimeMillis()) {
			LoginManager.getInstance().loginWithPlatformAccount(activity, savedAccount);
		} else {
			LoginManager.getInstance().sendLoginRequiredBroadcast(activity);
		}
	}

	public void logout(Context context) {
		weiboAuth = null;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (weiboAuth != null) {
			weiboAuth.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
