/*
 * Handles the reply listing the payment modes for the new order. A successful body with a Value
 * opens the pay mode dialog on that list. Code 9991 shows the server message and 9993 a
 * network-failure string. Progress is hidden whatever the result.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.response.IPayModeRes;

import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;

class PayModeResponseHandler extends GsonHttpResponseHandler {
    final ShopOrderInfoActivity activity;

    PayModeResponseHandler(ShopOrderInfoActivity activity, Class clazz) {
        super(clazz);

        this.activity = activity;
    }

    @Override
    public void onActionMsg(String action, int actionResult, Object o, String actionMsg) {
        handleResult(action, actionResult, (IPayModeRes) o, actionMsg);
    }

    public void handleResult(String action, int actionResult, IPayModeRes value, String actionMsg) {
        switch (actionResult) {
            case 9990:
                if (value != null && value.isSuccess() && value.Value != null) {
                    // PayModeSelectClickListener casts its list entries to IPayModeRes.PayMode and
                    // indexes them by the dialog's selected position.
                    activity.showPayModeDialog(value.Value);
                }
                break;
            case 9991:
                ToastHelper.show(activity, actionMsg);
                break;
            case 9993:
                ToastHelper.show(activity, R.string.network_connect_faild);
                break;
        }
        activity.dismissProgress();
    }
}
