/*
 * Receives the QQ authorisation result: on success it builds a QQ PlatformAccount and signs it in
 * through LoginManager, and on error it passes the message to LoginManager's error broadcast.
 */
package app.share;

import android.app.Activity;

import com.lanvinor.mkdesign.view.account.LoginManager;
import com.lanvinor.mkdesign.view.account.PlatformAccount;
import com.tencent.connect.auth.QQAuth;

import org.json.JSONObject;

class QqLoginListener implements QQAuth.Listener {
	final Activity activity;

	QqLoginListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(JSONObject values) {
		// expiresIn is kept as the time the token runs out, so restoreSession can compare it.
		PlatformAccount account = new PlatformAccount(PlatformAccount.TYPE_QQ);
		// Absent keys give empty strings here, and restoreSession then rejects the empty openId.
		account.openId = values.optString("openid");
		account.accessToken = values.optString("access_token");
		// optLong gives 0 when expires_in is absent, so expiresIn equals now and restoreSession
		// treats the account as expired; a value of 7200 gives now plus 7,200,000 ms.
		account.expiresIn = System.currentTimeMillis() + values.optLong("expires_in") * 1000;
		account.nickname = values.optString("nickname");
		account.headUrl = values.optString("figureurl_qq_2");
		LoginManager.getInstance().loginWithPlatformAccount(activity, account);
	}

	@Override
	public void onError(String message) {
		LoginManager.getInstance().sendErrorBroadcast(activity, message);
	}
}
