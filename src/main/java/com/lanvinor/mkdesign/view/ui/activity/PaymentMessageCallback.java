/*
 * Turns messages on the activity's handler into payment UI steps: 1 shows the cancel dialog, 0
 * shows the fail dialog, and 2 parses the Alipay result string posted by AlipayPayRunnable.
 * Returning false lets the Handler's own handleMessage run as well.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.third.party.platform.AlipayResult;

class PaymentMessageCallback implements Handler.Callback {
    final ShopOrderInfoActivity activity;

    PaymentMessageCallback(ShopOrderInfoActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.showPayCancelDialog();
                break;
            case 0:
                activity.showPayFailDialog();
                break;
            case 2: {
                // msg.obj must be the String result that AlipayPayRunnable sets for message 2.
                AlipayResult payResult = new AlipayResult((String) msg.obj);
                String resultStatus = payResult.resultStatus;
                // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // Success leads to queryPayStatus so the order's paid state is checked next.
                    // Any other status is shown as a cancellation.
                    activity.queryPayStatus();
                } else {
                    activity.showPayCancelDialog();
                }
                break;
            }
        }

        return false;
    }
}
