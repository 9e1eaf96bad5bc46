/*
 * Has no screen of its own: onCreate lets the WeChat SDK decode the incoming intent, the SDK
 * reports through onResp on this activity, and the activity then finishes. Subclasses replace only
 * onResp.
 */
package com.lanvinor.mkdesign.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.lanvinor.mkdesign.view.account.LoginManager;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat starts this screen with its answer; a granted sign-in hands its code to LoginManager.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// errCode 0 is the SDK's success code, so cancelled or denied sign-ins and answers of any
		// other type are ignored.
		if (resp instanceof SendAuth.Resp && resp.errCode == 0) {
			LoginManager.getInstance().loginWithWeixinCode(this, ((SendAuth.Resp) resp).code);
		}
	}
}
