/*
 * Turns messages posted to a Handler into actions on the not-paid order activity: what 2 carries a
 * payment-result string, what 0 shows the pay-failed dialog, and what 1 asks to confirm cancelling
 * the payment. The pay-status and WeChat response handlers send what 0 to activity.handler, and
 * the pay-mode dialog sends what 1.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.third.party.platform.AlipayResult;
import com.lanvinor.mkdesign.R;

import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;

class NotPayMessageCallback implements Handler.Callback {

    final ShopOrderInfoNotPayActivity activity;

    NotPayMessageCallback(ShopOrderInfoNotPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // msg.obj must be the raw result string, or the cast throws; only resultStatus
                // "9000" leads to a pay-status query, while any other status, null included, shows
                // the payment-failed toast.
                AlipayResult result = new AlipayResult((String) msg.obj);
                String resultStatus = result.resultStatus;
                if (TextUtils.equals(resultStatus, "9000")) {
                    activity.queryPayStatus();
                } else {
                    ToastHelper.show(activity.getApplicationContext(), R.string.payment_failed);
                }
                break;
            case 0://支付失败
                activity.showPayFailedDialog();
                break;
            case 1:
                activity.confirmCancelPay();
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
