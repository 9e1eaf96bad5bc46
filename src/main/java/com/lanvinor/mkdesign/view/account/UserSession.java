/*
 * Singleton that holds the logged-in user in memory along with a points counter. setUserInfo marks
 * the session ready and persists the profile through UserInfoStore. restoreSession refills the
 * user from that store when nothing is in memory. logout undoes each layer in turn: memory, saved
 * profile, saved login type, then SDK helpers, and finally broadcasts "global_account_exit".
 */
package com.lanvinor.mkdesign.view.account;

import android.content.Context;
import android.content.Intent;

import com.lanvinor.mkdesign.http.model.UserInfo;

public class UserSession {
	private static UserSession instance;
	private UserInfo userInfo;
	private int points;
	private boolean sessionReady;

	private UserSession() {
		super();
	}

	public static UserSession getInstance() {
		if (instance == null) {
			synchronized (UserSession.class) {
				if (instance == null) {
					instance = new UserSession();
				}
			}
		}
		return instance;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public String getHeadUrl() {
		return userInfo != null ? userInfo.HeadUrl : "";
	}

	public String getNickname() {
		return userInfo != null ? userInfo.Nickname : "";
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public void addPoints(int points) {
		this.points += points;
	}

	public void subtractPoints(int points) {
		this.points -= points;
		// Clamps at zero: 5 points minus 8 leaves 0, not -3.
		this.points = Math.max(this.points, 0);
	}

	public void setUserInfo(Context context, UserInfo userInfo) {
		// A null userInfo still replaces the current one, but it leaves sessionReady and the
		// stored profile unchanged.
		this.userInfo = userInfo;
		if (userInfo != null) {
			setSessionReady(true);
			UserInfoStore.saveUserInfo(context, userInfo);
		}
	}

	/**
	 * Only a non-empty user id counts, so a user with UserId "" is not logged in.
	 */
	public boolean isLoggedIn() {
		return userInfo != null && userInfo.UserId != null
				&& userInfo.UserId.length() > 0;
	}

	public boolean isAccountUser() {
		return userInfo != null ? (userInfo.userType == PlatformAccount.TYPE_ACCOUNT) : false;
	}

	public String getUserId() {
		return (userInfo != null && userInfo.UserId != null) ? userInfo.UserId
				: "";
	}

	public void logout(Context context) {
		clearSession();
		UserInfoStore.clearUserInfo(context);
		// Rewrites the saved login as TYPE_NONE, so the next autoLogin broadcasts login required
		// instead of replaying the login.
		PlatformAccountStore.restoreAccount(context);
		LoginManager.getInstance().logout(context);
		context.sendBroadcast(new Intent("global_account_exit"));
	}

	public void clearSession() {
		points = 0;
		userInfo = null;
		setSessionReady(false);
	}

	public boolean isSessionReady() {
		return sessionReady;
	}

	public void setSessionReady(boolean ready) {
		this.sessionReady = ready;
	}

	private UserInfo loadUserInfo(Context context) {
		UserInfo userInfo = UserInfoStore.loadUserInfo(context);
		if (userInfo != null && userInfo.UserId != null
				&& userInfo.UserId.length() > 0) {
			return userInfo;
		} else {
			if (userInfo != null) {
				UserInfoStore.clearUserInfo(context);
			}
			return null;
		}
	}

	public void restoreSession(Context context) {
		// A user already in memory wins over the stored one, so this never overwrites a live
		// session.
		if (!getInstance().isLoggedIn()) {
			getInstance().userInfo = loadUserInfo(context);
		}
	}

}
