package com.lanvinor.mkdesign.view.account;

import android.content.Context;
import android.content.SharedPreferences;

public class PlatformAccountStore {
	private static final String PREFS_NAME = "com_platform_sdk_android";
	private static final String KEY_LOGIN_TYPE = "login_type";
	private static final String KEY_OPEN_ID = "open_id";
	private static final String KEY_ACCESS_TOKEN = "access_token";
	private static final String KEY_EXPIRES_IN = "expires_in";
	private static final String KEY_ACCOUNT = "account";
	private static final String KEY_PASSWORD = "password";

	public static void saveAccount(Context context, PlatformAccount device) {
		if (context != null && device != null) {
			SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,
					Context.MODE_APPEND).edit();
			int userType = device.loginType;
			editor.putInt(KEY_LOGIN_TYPE, userType);
			if (userType == PlatformAccount.TYPE_NONE) {
				editor.clear();
				editor.putString(KEY_ACCOUNT, device.account);
				editor.putString(KEY_PASSWORD, device.password);
			} else if (userType == PlatformAccount.TYPE_ACCOUNT) {
				editor.clear();
				editor.putString(KEY_ACCOUNT, device.account);
				editor.putString(KEY_PASSWORD, device.password);

			} else if (userType == PlatformAccount.TYPE_QQ
					|| userType == PlatformAccount.TYPE_WEIBO
					|| userType == PlatformAccount.TYPE_WEIXIN) {
				editor.putString(KEY_OPEN_ID, device.openId);
				editor.putString(KEY_ACCESS_TOKEN, device.accessToken);
				editor.putLong(KEY_EXPIRES_IN, device.expiresIn);
			}
			editor.commit();
		}
	}

	public static PlatformAccount loadAccount(Context context) {
		if (context == null) {
			return null;
		} else {
			SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME,
					Context.MODE_APPEND);
			PlatformAccount device = new PlatformAccount(prefs.getInt(
					KEY_LOGIN_TYPE, PlatformAccount.TYPE_NONE));
			device.openId = prefs.getString(KEY_OPEN_ID, "");
			device.accessToken = prefs.getString(KEY_ACCESS_TOKEN, "");
			device.expiresIn = prefs.getLong(KEY_EXPIRES_IN, 0);
			device.account = prefs.getString(KEY_ACCOUNT, "");
			device.password = prefs.getString(KEY_PASSWORD, "");
			return device;
		}
	}

	public static void savePassword(Context context, String password) {
		if (context != null) {
			SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,
					Context.MODE_APPEND).edit();
			editor.putString(KEY_PASSWORD, password);
			editor.commit();
		}
	}

	public static void restoreAccount(Context context) {
		if (context != null) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME,
					Context.MODE_APPEND);
			String account = prefs.getString(KEY_ACCOUNT, "");
			String password = prefs.getString(KEY_PASSWORD, "");

			PlatformAccount savedAccount = new PlatformAccount(
					PlatformAccount.TYPE_NONE, account, password);
			saveAccount(context, savedAccount);
		}
	}
}
