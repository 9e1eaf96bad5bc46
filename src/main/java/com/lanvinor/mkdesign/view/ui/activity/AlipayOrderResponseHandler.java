/*
 * Receives the parsed reply that carries Alipay order data for ShopOrderInfoActivity, casts it and
 * hands it to handleResult.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.http.model.response.IOrderPayAlipayRes;

/**
 * A successful value goes to startAlipayThread. Results 9991, 9992 and 9993 send message 0, and
 * progress is hidden in every case.
 */
class AlipayOrderResponseHandler extends GsonHttpResponseHandler {
	final ShopOrderInfoActivity activity;

	AlipayOrderResponseHandler(ShopOrderInfoActivity activity, Class clazz) {
		super(clazz);

		this.activity = activity;
	}

	@Override
	public void onActionMsg(String action, int actionResult, Object o, String actionMsg) {
		handleResult(action, actionResult, (IOrderPayAlipayRes) o, actionMsg);
	}

	/**
	 * A 9990 reply with an unsuccessful body or a null Value only hides progress, as do codes
	 * outside the four listed.
	 */
	public void handleResult(String action, int actionResult, IOrderPayAlipayRes value, String actionMsg) {
		switch (actionResult) {
		case 9990:
			if (value != null && value.isSuccess()) {
				if (value.Value != null) {
					activity.startAlipayThread(value.Value);
				}
			}
			break;
		case 9991:
		case 9993:
		case 9992:
			// PaymentMessageCallback maps message 0 to showPayFailDialog.
			activity.handler.sendEmptyMessage(0);
			break;
		}

		activity.dismissProgress();
	}
}
