/*
 * Handles the server reply that supplies WeChat payment parameters for a not-paid order. A
 * successful 9990 reply with a value passes that value to invokeWechatPay. Result codes 9991, 9992
 * and 9993 post what 0 to the activity handler, and progress is dismissed for every outcome.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.http.model.response.IOrderPayWechatpayRes;

class WechatPayOrderResponseHandler extends GsonHttpResponseHandler {

    final ShopOrderInfoNotPayActivity activity;

    WechatPayOrderResponseHandler(ShopOrderInfoNotPayActivity activity, Class<IOrderPayWechatpayRes> clazz) {
        super(clazz);
        this.activity = activity;
    }

    @Override
    public void onActionMsg(String action, int resultCode, Object responseObject, String message) {
        handleResult(action, resultCode, (IOrderPayWechatpayRes) responseObject, message);
    }

    public void handleResult(String action, int resultCode, IOrderPayWechatpayRes response, String message) {
        switch (resultCode) {
            case 9990:
                // A 9990 reply that fails these checks neither starts a payment nor posts a
                // message.
                if (response != null && response.isSuccess() && response.Value != null) {
                    activity.invokeWechatPay(response.Value);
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
