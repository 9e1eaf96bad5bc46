/*
 * Handles the reply carrying WeChat pay parameters for the order. A successful body with a Value
 * goes to sendWechatPayRequest. Codes 9991, 9992 and 9993 send message 0, which
 * PaymentMessageCallback maps to showPayFailDialog. Progress is hidden whatever the result.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.http.model.response.IOrderPayWechatpayRes;

class WechatPayResponseHandler extends GsonHttpResponseHandler {
    final ShopOrderInfoActivity activity;

    WechatPayResponseHandler(ShopOrderInfoActivity activity, Class clazz) {
        super(clazz);

        this.activity = activity;
    }

    @Override
    public void onActionMsg(String action, int actionResult, Object o, String actionMsg) {
        handleResult(action, actionResult, (IOrderPayWechatpayRes) o, actionMsg);
    }

    public void handleResult(String action, int actionResult, IOrderPayWechatpayRes value, String actionMsg) {
        switch (actionResult) {
            case 9990:
                // A 9990 reply with an unsuccessful body or a null Value shows nothing beyond
                // hiding progress.
                if (value != null && value.isSuccess() && value.Value != null) {
                    activity.sendWechatPayRequest(value.Value);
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
