package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.http.model.response.ILogisticsRes;

import app.data.AddressRepository;

/**
 * 获取物流请求的回调处理 <br>
 */
class LogisticsResponseHandler extends GsonHttpResponseHandler {

	final ShippingCheckHost activity;
	/**
	 * The key under which the fetched logistics are saved.
	 */
	final String key;

	LogisticsResponseHandler(ShippingCheckHost activity, Class<?> dataClazz, String key) {
		super(dataClazz);

		this.activity = activity;
		this.key = key;
	}

	@Override
	public void onActionMsg(String accessToken, int actionId, Object result, String errorMsg) {
		handleLogisticsResponse(accessToken, actionId, (ILogisticsRes) result, errorMsg);
	}

	public void handleLogisticsResponse(String accessToken, int actionId, ILogisticsRes result, String errorMsg) {
		switch (actionId) {
		case 9990:
			// goToOrder runs only after the logistics are saved; every failure ends the progress
			// instead.
			if (result != null && result.isSuccess() && result.Value != null) {
				AddressRepository.getInstance().saveLogistics(this.key, result.Value);
				this.activity.goToOrder();
			} else {
				this.activity.dismissProgress();
			}
			break;
		// Codes 9991 to 9993 all end the progress; any other code does nothing.
		case 9991:
		case 9992:
		case 9993:
			this.activity.dismissProgress();
			break;
		}
	}
}
