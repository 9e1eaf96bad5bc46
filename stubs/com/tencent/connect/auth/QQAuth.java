// Stand-in for the QQ Connect sign-in (no SDK or app key here): login grants a fixed QQ identity (open id, token, expiry, nickname) at once.
package com.tencent.connect.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class QQAuth {

	public interface Listener {
		void onComplete(JSONObject values);

		void onError(String message);
	}

	private QQAuth() {
	}

	/**
	 * The app id and context are ignored, and each call builds a new instance; the SDK sends the
	 * app id with its sign-in request.
	 */
	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth();
	}

	/** Answers on the main thread, as the real sign-in does when the QQ app returns. */
	public void login(Activity activity, String scope, final Listener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				JSONObject values = new JSONObject();
				try {
					values.put("openid", "qq-openid-10001");
					values.put("access_token", UUID.randomUUID().toString());
					values.put("expires_in", 7776000L);
					values.put("nickname", "QQ用户");
					values.put("figureurl_qq_2", "");
				} catch (JSONException e) {
					listener.onError(e.getMessage());
					return;
				}
				listener.onComplete(values);
			}
		});
	}

	/** The stand-in answers without an activity result, so there is nothing to take. */
	public boolean onActivityResultData(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
