// Stand-in for the WeChat SDK's API factory (no WeChat client here): the API registers, says the
// client is installed and takes every request; a sign-in request is granted at once (the app's
// <package>.wxapi.WXEntryActivity is started with a code, as WeChat does); no share or payment is
// ever reported done.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.UUID;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInApi(context, appId);
	}

	private static class StandInApi implements IWXAPI {

		/** The API level of a client that can share to the timeline. */
		private static final int SUPPORTED_API = 0x21020001;

		private static final String EXTRA_AUTH_CODE = "standin_auth_code";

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
			// Only the sign-in answer started by sendReq comes here.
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
			if (req instanceof SendAuth.Req) {
				Intent intent = new Intent();
				intent.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
				intent.putExtra(EXTRA_AUTH_CODE, UUID.randomUUID().toString());
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
			}
			return req != null;
		}
	}
}
