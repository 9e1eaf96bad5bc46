/*
 * Handles the reply to choosing a pay mode and starts the matching payment. payType is compared by
 * exact text. "Alipay" calls payByAlipay when the Alipay app package is installed, and otherwise
 * opens WebViewActivity on the pay URL. "WechatPay" calls payByWechat, and any other type does
 * nothing. Codes 9991 and 9993 show toasts, and progress is hidden in every case.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.os.Bundle;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.response.IOrderPayRes;

import app.api.AppConfig;
import app.graphics.AppUtils;
import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;

class OrderPayResponseHandler extends GsonHttpResponseHandler {
	final ShopOrderInfoActivity activity;
	final String payType;

	OrderPayResponseHandler(ShopOrderInfoActivity activity, Class clazz, String payType) {
		super(clazz);

		this.activity = activity;
		this.payType = payType;
	}

	@Override
	public void onActionMsg(String action, int actionResult, Object o, String actionMsg) {
		handleResult(action, actionResult, (IOrderPayRes) o, actionMsg);
	}

	public void handleResult(String action, int actionResult, IOrderPayRes value, String actionMsg) {
		switch (actionResult) {
			case 9990:
				// An unsuccessful body or a null Value skips payment and shows no message.
				if (value != null && value.isSuccess()) {
					if (value.Value != null) {
						if (payType.equals("Alipay")) {
							// check alipay app if installed, if not, entrust web
							boolean installed = AppUtils.isAppInstalled(activity.getApplicationContext(), "com.eg.android.AlipayGphone");
							if (installed) {
								activity.payByAlipay();
							} else {
								Bundle bundle = new Bundle();
								bundle.putInt("Action", 51);
								// With PrimaryId 1024 the target is paySendUrl followed by
								// "?primaryId=1024". The Action value 51 equals the request code
								// passed to navigate.
								bundle.putString("TargetUrl", AppConfig.paySendUrl + "?primaryId=" + activity.orderJson.Primary.PrimaryId);

								activity.navigate(WebViewActivity.class, bundle, true, 51);
							}
						} else if (payType.equals("WechatPay")) {
							activity.payByWechat();
						}
					}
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
