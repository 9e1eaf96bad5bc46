/*
 * Handles the parsed address-list response for a screen that implements ShippingCheckHost. For
 * action 9990 with a successful result, an empty list opens an add-address form, and the form is
 * chosen by the app mode. A non-empty list is stored in AddressRepository before the host goes on
 * to checkLogisticsThenPay. A failed result, or actions 9991 to 9993, end the progress display.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.http.model.response.IAddressListRes;

import app.api.AppConfig;
import app.data.AddressRepository;
import app.graphics.DataCache;

/**
 * 获取地址请求的回调处理 <br>
 */
class AddressListResponseHandler extends GsonHttpResponseHandler {

	final ShippingCheckHost activity;

	AddressListResponseHandler(ShippingCheckHost activity, Class<?> dataClazz) {
		super(dataClazz);

		this.activity = activity;
	}

	@Override
	public void onActionMsg(String accessToken, int actionId, Object result, String errorMsg) {
		handleAddressListResponse(accessToken, actionId, (IAddressListRes) result, errorMsg);
	}

	public void handleAddressListResponse(String accessToken, int actionId, IAddressListRes result, String errorMsg) {
		switch (actionId) {
		case 9990:
			if (result != null && result.isSuccess()) {
				// A null or empty Value stops the flow here, and the return keeps
				// checkLogisticsThenPay from running.
				if (result.Value == null || result.Value.size() <= 0) {
					// 没有地址时先去添加地址
					DataCache.put(31, null); // the form opens to add, not to edit
					// Only the production and development modes open a form; in any other mode no
					// form is opened.
					if (AppConfig.currentMode == AppConfig.modeProduction) {
						this.activity.navigate(AddAddressInfoCNActivity.class, true, 30);
					} else {
						if (AppConfig.currentMode == AppConfig.modeDevelopment) {
							this.activity.navigate(AddAddressInfoActivity.class, true, 30);
						}
					}
					return;
				}
				// Saving comes first, so the repository holds the list by the time
				// checkLogisticsThenPay is called.
				AddressRepository.getInstance().saveAddresses(result.Value);
				this.activity.checkLogisticsThenPay();
			} else {
				this.activity.dismissProgress();
			}
			break;
		case 9991:
		case 9992:
		case 9993:
			this.activity.dismissProgress();
			break;
		}
	}
}
