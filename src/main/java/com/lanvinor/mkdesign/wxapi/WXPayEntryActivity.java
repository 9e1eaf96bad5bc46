/*
 * Inherits onCreate, so the intent is decoded and the activity finished the same way. Because
 * onResp does not call super, a sign-in answer delivered here is ignored.
 */
package com.lanvinor.mkdesign.wxapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;

import app.base.EventHandler;

/**
 * WeChat starts this screen with a payment's answer, handed over as WXEntryActivity does; a paid one is told to the
 * order screens, which ask the server.
 */
public class WXPayEntryActivity extends WXEntryActivity {

	@Override
	public void onResp(BaseResp resp) {
		if (resp instanceof PayResp && resp.errCode == 0) {
			sendBroadcast(new Intent(EventHandler.WECHAT_PAY_SUCCESS_ACTION));
		}
	}
}
