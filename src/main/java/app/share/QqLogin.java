/*
 * Runs QQ sign-in. login creates one QQAuth on first use, reuses it after that, and starts
 * authorisation with a QqLoginListener that builds the account on success. The hosting activity
 * must forward onActivityResult so the auth object can deliver its result. logout drops the auth
 * object, and results are ignored until the next login creates a new one.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanvinor.mkdesign.view.account.LoginManager;
import com.lanvinor.mkdesign.view.account.PlatformAccount;
import com.tencent.connect.auth.QQAuth;

/**
 * QQ sign-in: the platform grants open id and token, then the account signs in to our server.
 */
public class QqLogin {
	private static final String APP_ID = "YOUR_QQ_APP_ID";
	private QQAuth qqAuth;

	public QqLogin() {
		super();
	}

	public void login(Activity activity) {
		if (qqAuth == null) {
			qqAuth = QQAuth.createInstance(APP_ID, activity.getApplicationContext());
		}
		qqAuth.login(activity, "get_user_info", new QqLoginListener(activity));
	}

	/**
	 * A saved token that has not expired signs in again; otherwise login is required.
	 */
	public void restoreSession(Activity activity, PlatformAccount savedAccount) {
		// savedAccount must be non-null; an empty openId, or an expiresIn at or before now, sends
		// login-required instead.
		if (!TextUtils.isEmpty(savedAccount.openId)
				&& savedAccount.expiresIn > System.currentTimeMillis()) {
			LoginManager.getInstance().loginWithPlatformAccount(activity, savedAccount);
		} else {
			LoginManager.getInstance().sendLoginRequiredBroadcast(activity);
		}
	}

	public void logout(Context context) {
		qqAuth = null;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (qqAuth != null) {
			qqAuth.onActivityResultData(requestCode, resultCode, data);
		}
	}
}
