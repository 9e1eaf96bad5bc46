/*
 * Runs WeChat sign-in in two steps. authorize creates and registers an IWXAPI, then sends an auth
 * request only when WeChat is installed; otherwise it shows a hint and stops. When the code comes
 * back, requestAccessToken exchanges it for a Bundle of token values, builds a WeChat
 * PlatformAccount and signs it in through LoginManager. logout unregisters and drops the API
 * object.
 */
package app.share;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.view.account.LoginManager;
import com.lanvinor.mkdesign.view.account.PlatformAccount;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.wechat.sns.SnsOAuth;

import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;

/**
 * WeChat sign-in: WeChat answers the auth request with a code (through LoginManager.loginWithWeixinCode),
 * the code is exchanged for open id and token, then the account signs in to our server.
 */
public class WeixinLogin {
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
	private IWXAPI api;

	public WeixinLogin() {
		super();
	}

	public void authorize(Activity activity) {
		// Every call makes and registers a new API object, which replaces the one kept from any
		// earlier call.
		api = WXAPIFactory.createWXAPI(activity, APP_ID, true);
		api.registerApp(APP_ID);
		if (!api.isWXAppInstalled()) {
			ToastHelper.show(activity, R.string.wxsdk_demo_not_support_api_hint);
			return;
		}
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "login";
		api.sendReq(req);
	}

	public void requestAccessToken(Activity activity, String code) {
		Bundle values = SnsOAuth.requestAccessToken(APP_ID, APP_SECRET, code);
		// expiresIn is kept as the time the token runs out, so restoreSession can compare it.
		PlatformAccount account = new PlatformAccount(PlatformAccount.TYPE_WEIXIN);
		account.openId = values.getString("openid");
		account.accessToken = values.getString("access_token");
		// getLong yields 0 when expires_in is missing, so the account counts as expired at once;
		// with 7200 it stays valid for two hours.
		account.expiresIn = System.currentTimeMillis() + values.getLong("expires_in") * 1000;
		account.nickname = values.getString("nickname");
		account.headUrl = values.getString("headimgurl");
		LoginManager.getInstance().loginWithPlatformAccount(activity, account);
	}

	/**
	 * A saved token that has not expired signs in again; otherwise login is required.
	 */
	public void restoreSession(Activity activity, PlatformAccount savedAccount) {
		// savedAccount must be non-null; an empty openId, or an expiresIn that has passed, sends
		// login-required instead of signing in.
		if (!TextUtils.isEmpty(savedAccount.openId)
				&& savedAccount.expiresIn > System.currentTimeMillis()) {
			LoginManager.getInstance().loginWithPlatformAccount(activity, savedAccount);
		} else {
			LoginManager.getInstance().sendLoginRequiredBroadcast(activity);
		}
	}

	public void logout() {
		// Without an earlier authorize, api is null and nothing happens.
		if (api != null) {
			api.unregisterApp();
			api = null;
		}
	}
}
