/*
 * Handles the server reply to cancelling a not-paid order. On result code 9990 with a successful
 * body, it marks the in-memory order closed, sets result 999 for the caller and leaves the screen.
 * Code 9991 toasts the server message and 9993 toasts the network-failure string.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.response.BaseResponse;

import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;

class OrderCancelResponseHandler extends GsonHttpResponseHandler {

    final ShopOrderInfoNotPayActivity activity;

    OrderCancelResponseHandler(ShopOrderInfoNotPayActivity activity, Class<BaseResponse> clazz) {
        super(clazz);
        this.activity = activity;
    }

    @Override
    public void onActionMsg(String action, int resultCode, Object responseObject, String message) {
        handleResult(action, resultCode, (BaseResponse) responseObject, message);
    }

    public void handleResult(String action, int resultCode, BaseResponse response, String message) {
        switch (resultCode) {
            case 9990:
                if (response != null && response.isSuccess()) {
                    // The shared orderData object is changed before leaving, so any holder of the
                    // same object sees status 7 and the close tip without reloading.
                    activity.orderData.Primary.Status = 7;
                    activity.orderData.Primary.Tip = activity.getString(R.string.close);
                    activity.setResult(999);
                    activity.onBackPressed();
                    MobclickAgent.onEvent(activity.getApplicationContext(), "1000002");
                }
                break;
            case 9991:
                ToastHelper.show(activity, message);
                break;
            case 9993:
                ToastHelper.show(activity, R.string.network_connect_faild);
                break;
        }
        // Runs for every result code, unhandled ones included, so the progress indicator is
        // dismissed on all outcomes.
        activity.dismissProgress();
    }
}
