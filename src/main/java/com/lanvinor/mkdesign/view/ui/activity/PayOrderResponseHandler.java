/*
 * Handles the server reply to creating a payment for a not-paid order and starts the chosen
 * payment channel. For a successful 9990 reply with a value, payType picks the path. Alipay uses
 * the installed app when present and otherwise opens an in-app web page for the order; WechatPay
 * calls payByWechat. Other types do nothing, 9991 and 9993 show toasts, and progress is dismissed
 * for every outcome.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.os.Bundle;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.response.IOrderPayRes;

import app.api.AppConfig;
import app.graphics.AppUtils;
import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;

class PayOrderResponseHandler extends GsonHttpResponseHandler {

    final ShopOrderInfoNotPayActivity activity;
    /**
     * Compared with equals, so it must not be null when a successful reply arrives.
     */
    final String payType;

    PayOrderResponseHandler(ShopOrderInfoNotPayActivity activity, Class<IOrderPayRes> clazz, String payType) {
        super(clazz);
        this.activity = activity;
        this.payType = payType;
    }

    @Override
    public void onActionMsg(String action, int resultCode, Object responseObject, String message) {
        handleResult(action, resultCode, (IOrderPayRes) responseObject, message);
    }

    public void handleResult(String action, int resultCode, IOrderPayRes response, String message) {
        switch (resultCode) {
            case 9990:
                if (response != null && response.isSuccess() && response.Value != null) {
                    if (payType.equals("Alipay")) {
                        boolean installed = AppUtils.isAppInstalled(activity.getApplicationContext(), "com.eg.android.AlipayGphone");
                        if (installed) {
                            activity.payByAlipay();
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("Action", 51);
                            // The web fallback gets action 51 and a URL made from
                            // AppConfig.paySendUrl plus the order's primaryId query parameter, and
                            // navigate receives the same 51.
                            bundle.putString("TargetUrl", AppConfig.paySendUrl + "?primaryId=" + activity.orderData.Primary.PrimaryId);
                            activity.navigate(WebViewActivity.class, bundle, true, 51);
                        }
                    } else if (payType.equals("WechatPay")) {
                        activity.payByWechat();
                    }
                }
                break;
            case 9991:
                ToastHelper.show(activity, message);
                break;
            case 9993:
                ToastHelper.show(activity, R.string.network_connect_faild);
                break;
        }
        activity.dismissProgress();
    }
}
