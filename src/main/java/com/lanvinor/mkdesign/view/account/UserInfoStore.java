/*
 * Persists the logged-in user's profile in its own SharedPreferences file; UserSession.setUserInfo
 * writes it and logout clears it. An empty user id counts as no saved user, so loadUserInfo
 * returns null rather than a half-filled object.
 */
package com.lanvinor.mkdesign.view.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvinor.mkdesign.http.model.UserInfo;

public class UserInfoStore {
	private static final String PREFS_NAME = "com.goood.tshirtdesign.UserInfo";
	private static final String KEY_LOGIN_TYPE = "user_login_type";
	private static final String KEY_USER_ID = "user_id";
	private static final String KEY_USER_NAME = "user_name";
	private static final String KEY_USER_EMAIL = "user_email";
	private static final String KEY_USER_PHOTO = "user_photo";

	public static void saveUserInfo(Context context, UserInfo userInfo) {
		if (context != null && userInfo != null) {
			SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,
					Context.MODE_APPEND).edit();
			editor.putInt(KEY_LOGIN_TYPE, userInfo.userType);
			editor.putString(KEY_USER_ID, userInfo.UserId);
			editor.putString(KEY_USER_NAME, userInfo.Nickname);
			editor.putString(KEY_USER_EMAIL, userInfo.Mail);
			editor.putString(KEY_USER_PHOTO, userInfo.HeadUrl);
			editor.commit();
		}
	}

	public static UserInfo loadUserInfo(Context context) {
		UserInfo userInfo = null;
		if (context != null) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME,
					Context.MODE_APPEND);
			String userId = prefs.getString(KEY_USER_ID, "");
			// Putting a null string is the same as removing the key, so a user id saved as null
			// also reads back as "" and yields null.
			if (!"".equals(userId)) {
				userInfo = new UserInfo();
				// Falls back to TYPE_NONE only if the key is missing, and saveUserInfo always
				// writes it.
				userInfo.userType = prefs.getInt(KEY_LOGIN_TYPE, PlatformAccount.TYPE_NONE);
				userInfo.UserId = userId;
				userInfo.Nickname = prefs.getString(KEY_USER_NAME, "");
				userInfo.Mail = prefs.getString(KEY_USER_EMAIL, "");
				userInfo.HeadUrl = prefs.getString(KEY_USER_PHOTO, "");
			}
		}
		return userInfo;
	}

	public static void clearUserInfo(Context context) {
		// Requires a non-null context.
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_APPEND).edit();
		editor.clear();
		editor.commit();
	}
}
