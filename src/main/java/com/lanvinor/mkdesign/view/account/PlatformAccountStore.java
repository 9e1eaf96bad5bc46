/*
 * Keeps the last login in one SharedPreferences file so autoLogin can replay it. saveAccount
 * writes a type plus either the account and password or the platform token data. loadAccount reads
 * every key back with empty or zero defaults. restoreAccount rewrites the file as TYPE_NONE but
 * keeps the account and password, which is how UserSession.logout stops automatic login.
 */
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

	public static void saveAccount(Context context, PlatformAccount account) {
		if (context != null && account != null) {
			SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,
					Context.MODE_APPEND).edit();
			int userType = account.loginType;
			// Survives the clear() calls below, because Editor.clear is applied before all other
			// edits at commit, whatever the call order.
			editor.putInt(KEY_LOGIN_TYPE, userType);
			if (userType == PlatformAccount.TYPE_NONE) {
				editor.clear();
				editor.putString(KEY_ACCOUNT, account.account);
				editor.putString(KEY_PASSWORD, account.password);
			} else if (userType == PlatformAccount.TYPE_ACCOUNT) {
				editor.clear();
				editor.putString(KEY_ACCOUNT, account.account);
				editor.putString(KEY_PASSWORD, account.password);

			} else if (userType == PlatformAccount.TYPE_QQ
					|| userType == PlatformAccount.TYPE_WEIBO
					|| userType == PlatformAccount.TYPE_WEIXIN) {
				// Platform types don't clear the file, so an account and password from an earlier
				// password login stay next to the tokens.
				editor.putString(KEY_OPEN_ID, account.openId);
				editor.putString(KEY_ACCESS_TOKEN, account.accessToken);
				editor.putLong(KEY_EXPIRES_IN, account.expiresIn);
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
			PlatformAccount account = new PlatformAccount(prefs.getInt(
					KEY_LOGIN_TYPE, PlatformAccount.TYPE_NONE));
			account.openId = prefs.getString(KEY_OPEN_ID, "");
			account.accessToken = prefs.getString(KEY_ACCESS_TOKEN, "");
			account.expiresIn = prefs.getLong(KEY_EXPIRES_IN, 0);
			// Never returns null for a non-null context. Example after restoreAccount: type -1,
			// tokens "", expiresIn 0, and the account and password kept.
			account.account = prefs.getString(KEY_ACCOUNT, "");
			account.password = prefs.getString(KEY_PASSWORD, "");
			return account;
		}
	}

	/**
	 * Replaces only the password and leaves the type and other keys as they are.
	 */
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
