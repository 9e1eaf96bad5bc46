/*
 * Handles the password retrieval reply. A successful 9990 reply toasts the server's Value text,
 * and any other 9990 reply toasts the send-failed prompt. 9991 toasts the message. Every code then
 * clears requestHandle and closes progress.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.response.IUserPwdRetrieveRes;

import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;

/**
 * 密码找回委托
 * 
 *
 */
class RetrieveHandler extends GsonHttpResponseHandler  {
	final UserPwdRetrieveActivity activity;
	RetrieveHandler(UserPwdRetrieveActivity activity, Class<?> responseType) {
		super(responseType);
		this.activity = activity;
	}
	@Override
	public void onActionMsg(String url, int code, Object data, String msg) {
		handleResponse(url, code, (IUserPwdRetrieveRes) data, msg);
	}

	public void handleResponse(String url, int code, IUserPwdRetrieveRes data, String msg) {
		switch (code) {
		case 9990:
			if (data != null && data.isSuccess()) {
				ToastHelper.show(activity, data.Value);
			} else ToastHelper.show(activity, R.string.prompt_email_sent_fail);
			break;
		case 9991:
			ToastHelper.show(activity, msg);
			break;
		default:
			break;
		}
		activity.requestHandle = null;
		activity.dismissProgress();
	}
}
