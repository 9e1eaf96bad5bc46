/*
 * Handles the reply that supplies a share coupon code. A successful body with a Value stores it in
 * couponCode and calls requestCouponMoney. A failed body shows its ErrorSimple text, and codes
 * 9991 and 9993 show toasts. pendingRequest is cleared and progress hidden for every result.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.response.IShareMoneyRes;

import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;

class ShareMoneyResponseHandler extends GsonHttpResponseHandler {
    final ShopOrderInfoActivity activity;

    ShareMoneyResponseHandler(ShopOrderInfoActivity activity, Class clazz) {
        super(clazz);

        this.activity = activity;
    }

    @Override
    public void onActionMsg(String action, int actionResult, Object o, String actionMsg) {
        handleResult(action, actionResult, (IShareMoneyRes) o, actionMsg);
    }

    public void handleResult(String action, int actionResult, IShareMoneyRes value, String actionMsg) {
        switch (actionResult) {
            case 9990:
                if (value != null && value.isSuccess() && value.Value != null) {
                    activity.couponCode = value.Value;
                    // pendingRequest is cleared before requestCouponMoney is called, and once more
                    // after the switch.
                    activity.pendingRequest = null;
                    activity.requestCouponMoney();
                }
                else {
                    // When value is null, the toast receives null.
                    ToastHelper.show(activity, value != null ? value.ErrorSimple : null);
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
