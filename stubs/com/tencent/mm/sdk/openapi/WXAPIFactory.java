// Stand-in for the WeChat SDK's API factory (no WeChat client here): the API registers, says the
// client is installed and takes every request; nothing answers, so no share, sign-in or payment
// is ever reported done.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInApi(appId);
	}

	private static class StandInApi implements IWXAPI {

		/** The API level of a client that can share to the timeline. */
		private static final int SUPPORTED_API = 0x21020001;

		private String appId;

		StandInApi(String appId) {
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
			// No intent comes from a WeChat client here.
			return false;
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
			return req != null;
		}
	}
}
