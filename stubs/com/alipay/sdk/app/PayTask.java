// Stand-in for the Alipay SDK's pay call (no Alipay client or merchant account here): every payment
// answers unpaid, as a user who cancelled (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/**
	 * orderInfo is ignored here, whereas the SDK's pay submits it for payment.
	 */
	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
