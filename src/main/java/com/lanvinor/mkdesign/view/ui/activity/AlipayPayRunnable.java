/*
 * Runs one Alipay payment: it Base64-decodes the order string, passes it to PayTask.pay and posts
 * the returned result string to the activity's handler.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.os.Message;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;

class AlipayPayRunnable implements Runnable {
	final ShopOrderInfoActivity activity;
	final String orderInfo;

	AlipayPayRunnable(ShopOrderInfoActivity activity, String orderInfo) {
		super();

		this.activity = activity;
		this.orderInfo = orderInfo;
	}

	@Override
	public void run() {
		byte[] data = Base64.decode(orderInfo, Base64.DEFAULT);
		// new String(byte[]) decodes with the platform default charset.
		String infoData = new String(data);

		// 调用支付接口，获取支付结果
		String result = new PayTask(activity).pay(infoData);

		Message msg = new Message();
		// PaymentMessageCallback reads message 2 as an Alipay result string.
		msg.what = 2;
		msg.obj = result;

		activity.handler.sendMessage(msg);
	}
}
