/*
 * Applies the answer to deleting an address on the Chinese address form. For code 9990 with a
 * successful response it shows a toast, removes activity.addressInfo from the in-memory
 * repository, sets result 999 and goes back. Other outcomes show an error or a network hint.
 * Whatever the code, the pending request slot is cleared and the progress is dismissed afterwards.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.response.BaseResponse;

import app.data.AddressRepository;

/**
 * 删除收货地址（中国地址页面）
 */
class AddAddressCNDeleteResponseHandler extends GsonHttpResponseHandler {
	final AddAddressInfoCNActivity activity;

	AddAddressCNDeleteResponseHandler(AddAddressInfoCNActivity activity, Class<?> responseType) {
		super(responseType);
		this.activity = activity;
	}

	@Override
	public void onActionMsg(String url, int message, Object data, String throwable) {
		handleResponse(url, message, (BaseResponse) data, throwable);
	}

	public void handleResponse(String url, int message, BaseResponse data, String throwable) {
		switch (message) {
		case 9990:
			if (data != null && data.isSuccess()) {
				ToastHelper.show(activity, R.string.delete_item_succeed);
				AddressRepository.getInstance().remove(activity.addressInfo);
				// The result is set before onBackPressed so that the finishing screen returns it
				// to the caller.
				activity.setResult(999);
				activity.onBackPressed();
			} else if (data != null) {
				ToastHelper.show(activity, data.ErrorSimple);
			}
			break;
		case 9991:
			ToastHelper.show(activity, throwable);
			break;
		case 9993:
			ToastHelper.show(activity, R.string.network_connect_faild);
			break;
		default:
			break;
		}
		activity.pendingRequest = null;
		activity.dismissProgress();
	}
}
