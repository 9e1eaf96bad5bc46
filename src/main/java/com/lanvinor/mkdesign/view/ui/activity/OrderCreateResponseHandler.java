/*
 * Handles the reply to creating an order from ShopOrderInfoActivity. A 9990 reply with a
 * successful body and Value zeroes the session points, stores the order and its PrimaryId,
 * requests the pay modes and sets resultChanged. Codes 9991 and 9993 show toasts. pendingRequest
 * is cleared and progress hidden after every result.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.response.IOrderCreateRes;
import com.lanvinor.mkdesign.view.account.UserSession;

import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;

class OrderCreateResponseHandler extends GsonHttpResponseHandler {
    final ShopOrderInfoActivity activity;

    OrderCreateResponseHandler(ShopOrderInfoActivity activity, Class clazz) {
        super(clazz);

        this.activity = activity;
    }

    @Override
    public void onActionMsg(String action, int actionResult, Object o, String actionMsg) {
        handleResult(action, actionResult, (IOrderCreateRes) o, actionMsg);
    }

    public void handleResult(String action, int actionResult, IOrderCreateRes value, String actionMsg) {
        switch (actionResult) {
            case 9990:
                if (value != null && value.isSuccess() && value.Value != null) {
                    UserSession.getInstance().setPoints(0);

                    // These fields feed the later payment steps: OrderPayResponseHandler builds
                    // its web URL from orderJson.Primary.PrimaryId, and
                    // OrderPaidCheckResponseHandler updates orderJson.Primary and caches
                    // orderNumber.
                    activity.orderJson = value.Value;
                    activity.orderNumber = value.Value.Primary.PrimaryId;

                    activity.requestPayModes();

                    activity.resultChanged = true;
                }
                break;
            case 9991:
                ToastHelper.show(activity, actionMsg);
                break;
            case 9993:
                ToastHelper.show(activity, R.string.network_connect_faild);
                break;
        }

        activity.pendingRequest = null;
        activity.dismissProgress();
    }
}
