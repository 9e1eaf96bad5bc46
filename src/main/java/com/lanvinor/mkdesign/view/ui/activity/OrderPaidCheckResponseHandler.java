/*
 * Handles the reply to asking whether the current order is paid. A true Value sets the local
 * order's Status to 2 with the completion tip, caches the order, its number and a "shopInfo"
 * marker in DataCache, and opens OrderPaymentFinishActivity. A false Value, or code 9991, 9992 or
 * 9993, sends message 0 to the activity's handler. Progress is hidden in every case.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.response.IOrderIsPayRes;

import app.graphics.DataCache;

class OrderPaidCheckResponseHandler extends GsonHttpResponseHandler {
	final ShopOrderInfoActivity activity;

	OrderPaidCheckResponseHandler(ShopOrderInfoActivity activity, Class clazz) {
		super(clazz);

		this.activity = activity;
	}

	@Override
	public void onActionMsg(String action, int actionResult, Object o, String actionMsg) {
		handleResult(action, actionResult, (IOrderIsPayRes) o, actionMsg);
	}

	public void handleResult(String action, int actionResult, IOrderIsPayRes value, String actionMsg) {
		switch (actionResult) {
			case 9990:
				if (value != null && value.isSuccess()) {
					if (value.Value) {
						// orderJson must already hold the created order, which
						// OrderCreateResponseHandler stores.
						activity.orderJson.Primary.Status = 2;
						activity.orderJson.Primary.Tip = activity.getString(R.string.prompt_order_pay_complete);

						DataCache.put(41, activity.orderJson);
						DataCache.put(43, activity.orderNumber);
						DataCache.put(1007, "shopInfo");

						// The request code 41 matches the DataCache key used for the order.
						activity.navigate(OrderPaymentFinishActivity.class, true, 41);

						MobclickAgent.onEvent(activity.getApplicationContext(), "700007");
					} else {
						activity.handler.sendEmptyMessage(0);
					}
				}
				break;
			case 9991:
			case 9993:
			case 9992:
				activity.handler.sendEmptyMessage(0);
				break;
		}

		activity.dismissProgress();
	}
}
