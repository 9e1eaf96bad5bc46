/*
 * Handles the registration reply. On success it builds a UserInfo from the returned UserId plus
 * the nickname and mail given at submit time. It stores that user in the session, saves a
 * PlatformAccount with the openId, broadcasts "global_account_login", shows a prompt and logs an
 * event. Failures show ErrorSimple or the 9991 message.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.Intent;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.UserInfo;
import com.lanvinor.mkdesign.http.model.response.IUserRegisterRes;
import com.lanvinor.mkdesign.view.account.PlatformAccount;
import com.lanvinor.mkdesign.view.account.PlatformAccountStore;
import com.lanvinor.mkdesign.view.account.UserSession;

/**
 * 注册
 * 
 *
 */
class RegisterHandler extends GsonHttpResponseHandler  {
	/**
	 * Form values captured when the request was made; the reply itself only supplies the UserId.
	 */
	final String nickname, mail, openId;
	final UserRegisterActivity activity;
	RegisterHandler(UserRegisterActivity activity,
			Class<?> responseType, String nickname, String mail, String openId) {
		super(responseType);
		this.activity = activity;
		this.nickname = nickname;
		this.mail = mail;
		this.openId = openId;
	}
	@Override
	public void onActionMsg(String url, int code, Object data,
			String msg) {
		handleResponse(url, code, (IUserRegisterRes) data, msg);
	}

	public void handleResponse(String url, int code, IUserRegisterRes data, String msg) {
		// Done before any branch, so RegisterDismissListener finds no handle to cancel and
		// progress closes for every code.
		activity.requestHandle = null;
		activity.dismissProgress();
		switch (code) {
		case 9990:
			// A 9990 reply with null data shows nothing.
			if (data != null) {
				if(data.isSuccess() && data.Value != null) {
		        	UserInfo user = new UserInfo();
		        	user.UserId = data.Value.UserId;
		        	user.userType = 1;
		        	user.Nickname = nickname;
		        	user.Mail = mail;
		        	UserSession.getInstance().setUserInfo(activity, user);
		        	PlatformAccountStore.saveAccount(activity,
		        			new PlatformAccount(1, nickname, openId));
		        	activity.sendBroadcast(new Intent("global_account_login"));
		        	activity.showPromptById(R.string.congratulations_registered_successfully);
		        	MobclickAgent.onEvent(activity.getApplicationContext(), "1300003");
				} else {
					activity.showPrompt(data.ErrorSimple);
				}
			}
			break;
		case 9991:
			activity.showPrompt(msg);
			break;

		default:
			break;
		}
	}

}
