/*
 * Handles the logistics reply for the country of an address chosen in AddressManagerActivity:
 * usable options are saved under the country id and the screen closes, and otherwise a toast is
 * shown. onActionMsg only casts the body to ILogisticsRes, so the class given to the constructor
 * must parse into that type.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.response.ILogisticsRes;

import app.data.AddressRepository;

/**
 * 选中地址后获取其国家的物流：获取到后返回订单页面
 */
class LogisticsCallback extends GsonHttpResponseHandler {

	final AddressManagerActivity activity;
	/**
	 * The country id under which the fetched logistics are saved.
	 */
	final String key;

	LogisticsCallback(AddressManagerActivity activity, Class<?> dataClazz, String key) {
		super(dataClazz);
		this.activity = activity;
		this.key = key;
	}

	@Override
	public void onActionMsg(String url, int code, Object data, String errorMsg) {
		handleResponse(url, code, (ILogisticsRes) data, errorMsg);
	}

	public void handleResponse(String url, int code, ILogisticsRes data, String errorMsg) {
		// Dismissed before the switch, so the progress goes away for every code, including
		// unlisted ones.
		activity.dismissProgress();
		switch (code) {
		case 9990:
			// An empty list means the country is not served.
			if (data != null && data.isSuccess() && data.Value != null && data.Value.size() > 0) {
				AddressRepository.getInstance().saveLogistics(key, data.Value);
				// Leaving only after the save lets the order screen's loadAddress find these
				// options under the country id.
				activity.onBackPressed();
			} else {
				ToastHelper.show(activity, R.string.prompt_not_logi);
			}
			break;
		case 9991:
			ToastHelper.show(activity, errorMsg);
			break;
		case 9993:
			ToastHelper.show(activity, R.string.network_connect_faild);
			break;
		default:
			break;
		}
	}
}
