/*
 * Singleton that starts each kind of login (password, saved account, QQ, Weibo and WeChat) and
 * reports the outcomes as app broadcasts. Password and saved-account logins post to the login URL
 * with a UserLoginHandler or SavedAccountLoginHandler. Platform logins go through lazily created
 * SDK helpers, and loginWithPlatformAccount posts an authorized platform account to the
 * third-party URL with a PlatformAccountLoginHandler. The autoLoggingIn flag is state shared with
 * that handler: autoLogin sets it, manual logins clear it, and both sides read it to decide
 * whether a progress dialog exists.
 */
package com.lanvinor.mkdesign.view.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.api.AppConfig;
import app.base.BaseActivity;
import app.base.BaseFragmentActivity;
import app.data.AddressRepository;
import app.share.QqLogin;
import app.share.WeiboLogin;
import app.share.WeixinLogin;

import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.request.ILoginPlatformReq;
import com.lanvinor.mkdesign.http.model.request.IUserLoginReq;
import com.lanvinor.mkdesign.http.model.response.ILoginRes;

public class LoginManager {
	public static final int TYPE_ACCOUNT_SDK = 0x01;
	public static final int TYPE_PLATFORM_SDK = 0x02;
	public static final int TYPE_WECHAT = 0x03;
	public static final int TYPE_WEIBO = 0x04;
	public static final int TYPE_QQ = 0x05;
	public static final int TYPE_OAUTH = 0x06;
	public static final int TYPE_DIRECT = 0x07;

	private static LoginManager instance;
	private WeiboLogin weiboLogin;
	private QqLogin qqLogin;
	private WeixinLogin weixinLogin;
	/**
	 * True from autoLogin until a manual login starts. loginWithWeixinCode leaves it unchanged. It
	 * decides whether platform logins show a progress dialog and whether they later dismiss it.
	 */
	private boolean autoLoggingIn;

	private LoginManager() {
		super();
	}

	public static LoginManager getInstance() {
		if (instance == null) {
			synchronized (LoginManager.class) {
				if (instance == null) {
					instance = new LoginManager();
				}
			}
		}
		return instance;
	}

	public boolean isAutoLoggingIn() {
		return autoLoggingIn;
	}

	public void loginWithQq(Activity activity) {
		autoLoggingIn = false;
		if (qqLogin == null) {
			qqLogin = new QqLogin();
		}
		qqLogin.login(activity);
	}

	public void loginWithWeixin(Activity activity) {
		autoLoggingIn = false;
		if (weixinLogin == null) {
			weixinLogin = new WeixinLogin();
		}
		weixinLogin.authorize(activity);
	}

	/**
	 * Continues a WeChat authorization with the returned code, reusing the helper from
	 * loginWithWeixin when one exists. It does not touch autoLoggingIn, so it keeps whichever mode
	 * was active.
	 */
	public void loginWithWeixinCode(Activity activity, String code) {
		if (weixinLogin == null) {
			weixinLogin = new WeixinLogin();
		}
		weixinLogin.requestAccessToken(activity, code);
	}

	/**
	 * 用户名密码登陆（非前一次成功登陆的延续）
	 */
	public void loginWithPassword(Activity activity, String account,
			String password) {
		autoLoggingIn = false;
		// Stays null when the activity is neither base class; then there is no dialog and no
		// dismiss listener.
		ProgressDialog progressDialog = null;
		if (activity instanceof BaseActivity) {
			BaseActivity baseActivity = (BaseActivity) activity;
			progressDialog = baseActivity.showProgress(R.string.logging);
		} else if (activity instanceof BaseFragmentActivity) {
			BaseFragmentActivity baseActivity = (BaseFragmentActivity) activity;
			progressDialog = baseActivity.showProgress(R.string.logging);
		}
		// Once attached, every dismissal of this dialog sends a login-required broadcast through
		// LoginDismissListener.
		if (progressDialog != null) {
			progressDialog.setOnDismissListener(new LoginDismissListener(this,
					activity));
		}

		// Handed to the response handler so the credentials are saved only once the server accepts
		// them.
		PlatformAccount savedAccount = new PlatformAccount(PlatformAccount.TYPE_ACCOUNT);
		savedAccount.account = account;
		savedAccount.password = password;

		AddressRepository
				.getInstance()
				.getHttpClient()
				.post(activity, AppConfig.loginUrl,
						new IUserLoginReq(account, password),
						new UserLoginHandler(this, ILoginRes.class, activity,
								savedAccount));
	}

	public void loginWithWeibo(Activity activity) {
		autoLoggingIn = false;
		if (weiboLogin == null) {
			weiboLogin = new WeiboLogin();
		}
		weiboLogin.authorize(activity);
	}

	public void autoLogin(Activity activity) {
		autoLoggingIn = true;
		// loadAccount returns null only for a null context. When nothing is stored, the type is
		// TYPE_NONE and the final branch runs.
		PlatformAccount account = PlatformAccountStore.loadAccount(activity);
		if (account.loginType == PlatformAccount.TYPE_QQ) {
			if (qqLogin == null) {
				qqLogin = new QqLogin();
			}
			qqLogin.restoreSession(activity, account);
		} else if (account.loginType == PlatformAccount.TYPE_WEIBO) {
			if (weiboLogin == null) {
				weiboLogin = new WeiboLogin();
			}
			weiboLogin.restoreSession(activity, account);
		} else if (account.loginType == PlatformAccount.TYPE_WEIXIN) {
			if (weixinLogin == null) {
				weixinLogin = new WeixinLogin();
			}
			weixinLogin.restoreSession(activity, account);
		} else if (account.loginType == PlatformAccount.TYPE_ACCOUNT) {
			loginWithSavedAccount(account, activity);
		} else {
			// TYPE_NONE ends up here, and that is also what remains after UserSession.logout
			// rewrites the store through restoreAccount.
			sendLoginRequiredBroadcast(activity);
		}
	}

	private void loginWithSavedAccount(PlatformAccount savedAccount,
			Activity activity) {
		// loadAccount gives empty strings for missing keys, so a missing account or password
		// broadcasts login required without sending any request.
		if (TextUtils.isEmpty(savedAccount.account)
				|| TextUtils.isEmpty(savedAccount.password)) {
			sendLoginRequiredBroadcast(activity);
		} else {
			AddressRepository
					.getInstance()
					.getHttpClient()
					.post(activity, AppConfig.loginUrl,
							new IUserLoginReq(savedAccount.account,
									savedAccount.password),
							new SavedAccountLoginHandler(this, ILoginRes.class,
									activity, savedAccount));
		}
	}

	/**
	 * Posts an authorized platform account to the third-party login URL.
	 * PlatformAccountLoginHandler dismisses the dialog shown here under the same autoLoggingIn
	 * check, so both sides agree only while the flag is unchanged.
	 */
	public void loginWithPlatformAccount(Context context,
			PlatformAccount account) {
		// no progress dialog while auto login is running
		if (!isAutoLoggingIn()) {
			if (context instanceof BaseActivity) {
				BaseActivity baseActivity = (BaseActivity) context;
				baseActivity.showProgress(R.string.logging);
			} else if (context instanceof BaseFragmentActivity) {
				BaseFragmentActivity baseActivity = (BaseFragmentActivity) context;
				baseActivity.showProgress(R.string.logging);
			}
		}

		AddressRepository
				.getInstance()
				.getHttpClient()
				.post(context, AppConfig.thirdpartyLoginUrl,
						new ILoginPlatformReq(context, account),
						new PlatformAccountLoginHandler(this, ILoginRes.class,
								account, context));

	}

	/**
	 * Logs out of each SDK helper that exists and drops it, so the next login of that kind builds
	 * a new helper.
	 */
	public void logout(Context context) {
		if (weiboLogin != null) {
			weiboLogin.logout(context);
			weiboLogin = null;
		}
		if (qqLogin != null) {
			qqLogin.logout(context);
			qqLogin = null;
		}
		if (weixinLogin != null) {
			weixinLogin.logout();
			weixinLogin = null;
		}
	}

	/**
	 * Only the Weibo and QQ helpers get activity results; the WeChat helper gets none here.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (weiboLogin != null) {
			weiboLogin.onActivityResult(requestCode, resultCode, data);
		}
		if (qqLogin != null) {
			qqLogin.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Drops the QQ and Weibo helpers without logging them out, and keeps the WeChat helper.
	 */
	public void clearHandlers() {
		qqLogin = null;
		weiboLogin = null;
	}

	/**
	 * Every send method builds the same shape: intent action "global_message_callback", extra Act
	 * 1000, and an "action" int that tells receivers the event (2 logout, 3 success, 4 error, 5
	 * login required, 6 code).
	 */
	public void sendLogoutBroadcast(Context context) {
		if (context != null) {
			Bundle data = new Bundle();
			data.putInt("action", 2);
			Intent intent = new Intent("global_message_callback");
			intent.putExtra("Act", 1000);
			intent.putExtras(data);
			context.sendBroadcast(intent);
		}
	}

	public void sendLoginSuccessBroadcast(Context context, PlatformAccount account) {
		// Does nothing if either argument is null.
		if (context != null && account != null) {
			Bundle data = new Bundle();
			data.putInt("action", 3);
			data.putParcelable("PlatformAccount", account);
			Intent intent = new Intent("global_message_callback");
			// Limited to this app's package, as is sendCodeBroadcast; the logout, login-required
			// and error broadcasts set no package.
			intent.setPackage(context.getPackageName());
			intent.putExtra("Act", 1000);
			intent.putExtras(data);
			context.sendBroadcast(intent);
		}
	}

	public void sendLoginRequiredBroadcast(Context context) {
		if (context != null) {
			Bundle data = new Bundle();
			data.putInt("action", 5);
			Intent intent = new Intent("global_message_callback");
			intent.putExtra("Act", 1000);
			intent.putExtras(data);
			context.sendBroadcast(intent);
		}
	}

	public void sendErrorBroadcast(Context context, String error) {
		// error may be null, as when a handler gets no parsed response, and the broadcast is still
		// sent.
		if (context != null) {
			Bundle data = new Bundle();
			data.putInt("action", 4);
			data.putString("exception", error);
			Intent intent = new Intent("global_message_callback");
			intent.putExtra("Act", 1000);
			intent.putExtras(data);
			context.sendBroadcast(intent);
		}
	}

	public void sendCodeBroadcast(Context context, String code) {
		// A null or empty code sends nothing.
		if (context != null && !TextUtils.isEmpty(code)) {
			Bundle data = new Bundle();
			data.putInt("action", 6);
			data.putString("code", code);
			Intent intent = new Intent("global_message_callback");
			intent.setPackage(context.getPackageName());
			intent.putExtra("Act", 1000);
			intent.putExtras(data);
			context.sendBroadcast(intent);
		}
	}
}
