// Stand-in for the WeChat SDK's API interface (share, sign-in and pay requests to the WeChat client).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	void unregisterApp();

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();

	int getWXAppSupportAPI();

	boolean sendReq(BaseReq req);
}
