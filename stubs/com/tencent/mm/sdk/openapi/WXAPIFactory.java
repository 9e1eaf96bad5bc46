// Stand-in for the WeChat SDK's API factory (no WeChat client here): the API registers, says the
// client is installed and takes every request; a sign-in request is granted at once (the app's
// <package>.wxapi.WXEntryActivity is started with a code, as WeChat does); a payment is answered
// unpaid (<package>.wxapi.WXPayEntryActivity is started with errCode -2) unless a test's own call
// to answerPaymentsWith says otherwise; no share is ever reported done.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.UUID;

public class WXAPIFactory {

	/** The errCode of every payment's answer: -2, the user cancelled. */
	private static int payAnswer = -2;

	/** For tests only: the errCode that payments are answered with from now on. */
	public static void answerPaymentsWith(int errCode) {
		payAnswer = errCode;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	/**
	 * The checkSignature flag is ignored here, and each call builds a new API object.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInApi(context, appId);
	}

	private static class StandInApi implements IWXAPI {

		/** The API level of a client that can share to the timeline. */
		private static final int SUPPORTED_API = 0x21020001;

		private static final String EXTRA_AUTH_CODE = "standin_auth_code";

		private static final String EXTRA_PAY_ERR_CODE = "standin_pay_err_code";

		private final Context context;
		private String appId;

		StandInApi(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return true;
		}

		@Override
		public void unregisterApp() {
			appId = null;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			// Only the sign-in and pay answers started by sendReq come here.
			if (intent != null && intent.hasExtra(EXTRA_PAY_ERR_CODE)) {
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra(EXTRA_PAY_ERR_CODE, -1);
				handler.onResp(resp);
				return true;
			}
			if (intent == null || !intent.hasExtra(EXTRA_AUTH_CODE)) {
				return false;
			}
			SendAuth.Resp resp = new SendAuth.Resp();
			resp.code = intent.getStringExtra(EXTRA_AUTH_CODE);
			handler.onResp(resp);
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			return true;
		}

		@Override
		public boolean isWXAppSupportAPI() {
			return true;
		}

		@Override
		public int getWXAppSupportAPI() {
			return SUPPORTED_API;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			// Any non-null request is reported sent, whether or not an app id is registered, and
			// only sign-in and pay start an activity; the SDK instead hands every request to the
			// WeChat client.
			if (req instanceof SendAuth.Req || req instanceof PayReq) {
				Intent intent = new Intent();
				if (req instanceof SendAuth.Req) {
					intent.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
					intent.putExtra(EXTRA_AUTH_CODE, UUID.randomUUID().toString());
				} else {
					intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
					intent.putExtra(EXTRA_PAY_ERR_CODE, payAnswer);
				}
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
			}
			return req != null;
		}
	}
}
