package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.http.model.response.ILogisticsRes;

import data.AddressRepository;

/**
 * 获取物流请求的回调处理 <br>
 */
class LogisticsResponseHandler extends GsonHttpResponseHandler {

	final DesignDescActivity activity;
	/**
	 * The key under which the fetched logistics are saved.
	 */
	final String key;

	LogisticsResponseHandler(DesignDescActivity activity, Class<?> dataClazz, String key) {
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
			// goToOrder runs only after the logistics are saved; every failure sends 3 to
			// orderHandler instead.
			if (result != null && result.isSuccess() && result.Value != null) {
				AddressRepository.getInstance().saveLogistics(this.key, result.Value);
				this.activity.goToOrder();
			} else {
				this.activity.orderHandler.sendEmptyMessage(3);
			}
			break;
		// Codes 9991 to 9993 all send 3 to orderHandler; any other code does nothing.
		case 9991:
		case 9992:
		case 9993:
			this.activity.orderHandler.sendEmptyMessage(3);
			break;
		}
	}
}
