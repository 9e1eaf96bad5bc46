// Stand-in for WeChat's web sign-in service (oauth2 access_token + userinfo, not reachable here): any code is granted a fixed WeChat identity.
package com.tencent.wechat.sns;

import android.os.Bundle;

import java.util.UUID;

public class SnsOAuth {

	/** Keys as WeChat names them: openid, access_token, expires_in, nickname, headimgurl. */
	public static Bundle requestAccessToken(String appId, String secret, String code) {
		Bundle values = new Bundle();
		values.putString("openid", "wx-openid-30001");
		values.putString("access_token", UUID.randomUUID().toString());
		values.putLong("expires_in", 7200L);
		values.putString("nickname", "微信用户");
		values.putString("headimgurl", "");
		return values;
	}
}
