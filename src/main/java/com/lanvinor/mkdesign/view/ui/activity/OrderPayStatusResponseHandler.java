/*
 * Handles the server check on whether a not-paid order has now been paid. A confirmed payment
 * updates the local order, caches it with its id and a source marker, and opens the
 * payment-finished screen. A not-paid answer, or result code 9991, 9992 or 9993, posts what 0 to
 * the activity handler.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.response.IOrderIsPayRes;

import app.graphics.DataCache;

class OrderPayStatusResponseHandler extends GsonHttpResponseHandler {

    final ShopOrderInfoNotPayActivity activity;

    OrderPayStatusResponseHandler(ShopOrderInfoNotPayActivity activity, Class<IOrderIsPayRes> clazz) {
        super(clazz);
        this.activity = activity;
    }

    @Override
    public void onActionMsg(String action, int resultCode, Object responseObject, String message) {
        handleResult(action, resultCode, (IOrderIsPayRes) responseObject, message);
    }

    public void handleResult(String action, int resultCode, IOrderIsPayRes response, String message) {
        switch (resultCode) {
            case 9990:
                // A 9990 reply that does not report success posts nothing, so only the progress
                // dismissal runs.
                if (response != null && response.isSuccess()) {
                    if (response.Value) {
                        activity.orderData.Primary.Status = 2;
                        activity.orderData.Primary.Tip = activity.getString(R.string.prompt_order_pay_complete);
                        // Keys 1007, 43 and 41 are filled before navigate is called with 41, and
                        // the order is cached after its status and tip were changed.
                        DataCache.put(1007, "notPay");
                        DataCache.put(43, activity.orderData.Primary.PrimaryId);
                        DataCache.put(41, activity.orderData);
                        activity.navigate(OrderPaymentFinishActivity.class, true, 41);
                        MobclickAgent.onEvent(activity.getApplicationContext(), "1000005");
                    } else {
                        activity.handler.sendEmptyMessage(0);
                    }
                }
                break;
            case 9991:
            case 9992:
            case 9993:
                activity.handler.sendEmptyMessage(0);
                break;
        }
        activity.dismissProgress();
    }
}
