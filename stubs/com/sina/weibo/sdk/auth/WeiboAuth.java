// Stand-in for the Sina Weibo sign-in (no SDK or app key here): authorize grants a fixed Weibo identity (uid, token, expiry, screen name) at once.
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class WeiboAuth {

	public interface AuthListener {
		void onComplete(Bundle values);
	}

	/**
	 * The context and app key are ignored and nothing is registered, whereas the SDK sends the app
	 * key with its sign-in request.
	 */
	public WeiboAuth(Context context, String appKey) {
	}

	/** Answers on the main thread, as the real sign-in does when the Weibo app returns. */
	public void authorize(final AuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Bundle values = new Bundle();
				values.putString("uid", "weibo-uid-20001");
				values.putString("access_token", UUID.randomUUID().toString());
				values.putString("expires_in", "7776000");
				values.putString("screen_name", "微博用户");
				values.putString("avatar_large", "");
				listener.onComplete(values);
			}
		});
	}

	/** The stand-in answers without an activity result, so there is nothing to take. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
