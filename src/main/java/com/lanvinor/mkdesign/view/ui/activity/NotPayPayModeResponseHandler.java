/*
 * Receives the payment-mode list for an unpaid order and either opens
 * ShopOrderInfoNotPayActivity's pay-mode dialog or shows a toast for an error code. onActionMsg
 * only casts the body to IPayModeRes, the class also passed to the super constructor, and hands it
 * to handleResult.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.response.IPayModeRes;

import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;

/**
 * Handles the list of payment modes; the picker opens only for 9990 with a non-null Value.
 */
class NotPayPayModeResponseHandler extends GsonHttpResponseHandler {

    final ShopOrderInfoNotPayActivity activity;

    NotPayPayModeResponseHandler(ShopOrderInfoNotPayActivity activity, Class<IPayModeRes> clazz) {
        super(clazz);
        this.activity = activity;
    }

    @Override
    public void onActionMsg(String action, int resultCode, Object responseObject, String message) {
        handleResult(action, resultCode, (IPayModeRes) responseObject, message);
    }

    public void handleResult(String action, int resultCode, IPayModeRes response, String message) {
        switch (resultCode) {
            case 9990:
                // A failed or empty 9990 reply shows no message; only the progress is dismissed.
                if (response != null && response.isSuccess() && response.Value != null) {
                    // An empty but non-null list still opens the dialog; only null is filtered
                    // out.
                    activity.showPayModeDialog(response.Value);
                }
                break;
            case 9991:
                // The server's message is shown as given.
                ToastHelper.show(activity, message);
                break;
            case 9993:
                // Here a fixed string is shown instead of the message.
                ToastHelper.show(activity, R.string.network_connect_faild);
                break;
        }
        // Reached for every code, so unlisted ones such as 9992 just dismiss the progress.
        activity.dismissProgress();
    }
}
