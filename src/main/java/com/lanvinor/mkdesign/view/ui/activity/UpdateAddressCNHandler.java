/*
 * Handles the reply to updating an address. On success it toasts, writes the returned address into
 * AddressRepository, sets result 999 and goes back. Errors toast ErrorSimple, the 9991 message or
 * the network string. Every code then clears pendingRequest and closes progress.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.response.IAddressRes;

import app.data.AddressRepository;
import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;

/**
 * 更新收货地址 接口描述: 更新指定的收货地址
 * 
 *
 */
class UpdateAddressCNHandler extends GsonHttpResponseHandler  {
	final AddAddressInfoCNActivity activity;
	UpdateAddressCNHandler(AddAddressInfoCNActivity activity,
			Class<?> responseType) {
		super(responseType);
		this.activity = activity;
	}
	@Override
	public void onActionMsg(String url, int code, Object data,
			String msg) {
		handleResponse(url, code, (IAddressRes) data, msg);
	}

	public void handleResponse(String url, int code, IAddressRes data,
			String msg) {
		switch (code) {
		case 9990:
			// Unlike AddAddressCNHandler, Value is not checked here; isSuccess alone selects the
			// update branch.
			if (data != null && data.isSuccess()) {
				ToastHelper.show(activity, R.string.update_address_succeed);
				AddressRepository.getInstance().updateAddress(data.Value);
				activity.setResult(999);
				activity.onBackPressed();
			} else {
				ToastHelper.show(activity, data != null ? data.ErrorSimple : null);
			}
			break;
		case 9991:
			ToastHelper.show(activity, msg);
			break;
		// 9993 shows a fixed network message instead of the msg text.
		case 9993:
			ToastHelper.show(activity, R.string.network_connect_faild);
			break;
		default:
			break;
		}
		// Cleared before dismissProgress, so AddAddressCNDismissListener finds nothing to cancel.
		activity.pendingRequest = null;
		activity.dismissProgress();
	}

}
