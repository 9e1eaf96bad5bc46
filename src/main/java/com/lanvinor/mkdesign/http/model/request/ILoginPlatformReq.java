/*
 * Logs in or registers through a third-party account, sending its open id, nickname and login
 * type, with mail always empty.
 */
package com.lanvinor.mkdesign.http.model.request;

import android.content.Context;

import com.lanvinor.mkdesign.view.account.PlatformAccount;

/**
 * 第三方平台登录/注册一体接口
 */
public class ILoginPlatformReq extends BaseRequest {

	public ILoginPlatformReq(Context context, PlatformAccount account) {

		put("openId", account.openId);
		put("nickName", account.nickname);
		put("usertype", account.loginType);
		put("mail", "");
	}
}
