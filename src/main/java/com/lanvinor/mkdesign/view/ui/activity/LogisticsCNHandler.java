/*
 * Handles the logistics list reply that comes before an address is saved. A non-empty list is
 * stored under the activity's defaultRegionId. The address is then submitted as an update if one
 * already exists, or as a new address otherwise. An empty or failed list shows a prompt and no
 * address is submitted.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.response.ILogisticsRes;

import app.data.AddressRepository;
import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;

/**
 * 配送方式列表获取
 *
 */
class LogisticsCNHandler extends GsonHttpResponseHandler  {
	final AddAddressInfoCNActivity activity;
	LogisticsCNHandler(AddAddressInfoCNActivity activity, Class<?> responseType) {
		super(responseType);
		this.activity = activity;
	}
	@Override
	public void onActionMsg(String url, int message, Object data, String throwable) {
		handleResponse(url, message, (ILogisticsRes) data, throwable);
	}

	public void handleResponse(String url, int message, ILogisticsRes data, String throwable) {
		// Progress is closed first, for every code. This handler does not touch pendingRequest.
		activity.dismissProgress();
		switch (message) {
		case 9990:
			if (data != null && data.isSuccess() && data.Value != null && data.Value.size() > 0) {
				AddressRepository.getInstance().saveLogistics(activity.defaultRegionId, data.Value);
				if(activity.hasAddress()) activity.submitAddressUpdate();
			    else activity.submitNewAddress();
			} else ToastHelper.show(activity, R.string.prompt_not_logi);
			break;
		case 9993:
			ToastHelper.show(activity, R.string.network_connect_faild);
			break;
		// Any other code, 9991 included, shows nothing.
		default:
			break;
		}
	}
}
