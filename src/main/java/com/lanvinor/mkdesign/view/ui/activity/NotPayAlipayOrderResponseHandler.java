/*
 * Turns the reply to an Alipay order request for ShopOrderInfoNotPayActivity into the next step: a
 * successful body with a Value starts the activity's Alipay thread with it. onActionMsg only casts
 * the body to IOrderPayAlipayRes, the class also given to the super constructor, and hands it to
 * handleResult.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.http.model.response.IOrderPayAlipayRes;

class NotPayAlipayOrderResponseHandler extends GsonHttpResponseHandler {

    final ShopOrderInfoNotPayActivity activity;

    NotPayAlipayOrderResponseHandler(ShopOrderInfoNotPayActivity activity, Class<IOrderPayAlipayRes> clazz) {
        super(clazz);
        this.activity = activity;
    }

    @Override
    public void onActionMsg(String action, int resultCode, Object responseObject, String message) {
        handleResult(action, resultCode, (IOrderPayAlipayRes) responseObject, message);
    }

    /**
     * Every failure, including 9990 with a failed or empty body, sends message 0, which brings up
     * the pay-failed dialog.
     */
    public void handleResult(String action, int resultCode, IOrderPayAlipayRes response, String message) {
        // Codes outside the four listed send no message, so no dialog follows; only the progress
        // goes away.
        switch (resultCode) {
            case 9990:
                if (response != null && response.isSuccess() && response.Value != null) {
                    activity.startAlipayThread(response.Value);
                } else {
                    activity.handler.sendEmptyMessage(0);
                }
                break;
            case 9991:
            case 9992:
            case 9993:
                activity.handler.sendEmptyMessage(0);
                break;
        }
        // Progress is dismissed after the message is queued, whatever the code.
        activity.dismissProgress();
    }
}
