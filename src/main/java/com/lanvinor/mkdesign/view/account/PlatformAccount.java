/*
 * Holds one stored or in-progress login: its type, either platform token data or an account and
 * password, and profile fields filled in after the server replies. It is Parcelable so it can
 * travel in the login-success broadcast, and PlatformAccountCreator reads it back.
 */
package com.lanvinor.mkdesign.view.account;

import android.os.Parcel;
import android.os.Parcelable;

public class PlatformAccount implements Parcelable {
	/**
	 * Type read back when nothing is stored.
	 */
	public static final int TYPE_NONE = -1;
	public static final int TYPE_ACCOUNT = 1;
	public static final int TYPE_WEIBO = 5;
	public static final int TYPE_QQ = 6;
	public static final int TYPE_WEIXIN = 7;

	public int loginType;
	public String openId;
	public String accessToken;
	public long expiresIn;
	public String account;
	public String password;
	public String nickname;
	public String headUrl;
	public String userId;
	public String extra;
	public String remark;
	public int status;

	public PlatformAccount(int loginType, String account, String password) {
		this.loginType = loginType;
		this.account = account;
		this.password = password;
	}

	public PlatformAccount(int loginType) {
		this.loginType = loginType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only eight fields are written, so nickname, headUrl, remark and status come back null or
		// 0. The write order must match PlatformAccountCreator.createAccount exactly.
		dest.writeInt(loginType);
		dest.writeString(openId);
		dest.writeString(accessToken);
		dest.writeString(extra);
		dest.writeLong(expiresIn);
		dest.writeString(account);
		dest.writeString(password);
		dest.writeString(userId);
	}

	public static final Parcelable.Creator<PlatformAccount> CREATOR = new PlatformAccountCreator();
}
