/*
 * Runs one Alipay payment for ShopOrderInfoNotPayActivity on a worker thread: it decodes the pay
 * info, passes it to PayTask, and sends the result string back through the activity's handler.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.os.Message;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;

/**
 * Must run off the main thread, because PayTask.pay blocks until the Alipay flow returns.
 */
class NotPayAlipayPayRunnable implements Runnable {

    final ShopOrderInfoNotPayActivity activity;
    final String encodedPayInfo;

    NotPayAlipayPayRunnable(ShopOrderInfoNotPayActivity activity, String encodedPayInfo) {
        this.activity = activity;
        this.encodedPayInfo = encodedPayInfo;
    }

    @Override
    public void run() {
        // Pay info arrives Base64-encoded and is decoded with the platform default charset.
        byte[] data = Base64.decode(encodedPayInfo, Base64.DEFAULT);
        String orderInfo = new String(data);
        PayTask alipay = new PayTask(activity);
        String payResult = alipay.pay(orderInfo);//支付结果
        Message msg = new Message();
        // NotPayMessageCallback parses what 2 as an Alipay result string.
        msg.what = 2;
        msg.obj = payResult;
        // Sending through the handler moves the result to the handler's thread, so the UI is not
        // touched from this worker.
        activity.handler.sendMessage(msg);
    }
}
