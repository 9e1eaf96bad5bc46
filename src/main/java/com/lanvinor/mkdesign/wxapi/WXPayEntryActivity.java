package com.lanvinor.mkdesign.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import app.base.EventHandler;

/**
 * WeChat starts this screen with a payment's answer; a paid one is told to the order screens, which ask the server.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp instanceof PayResp && resp.errCode == 0) {
			sendBroadcast(new Intent(EventHandler.WECHAT_PAY_SUCCESS_ACTION));
		}
	}
}
