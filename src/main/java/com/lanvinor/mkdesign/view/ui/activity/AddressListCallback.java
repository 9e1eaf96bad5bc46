/*
 * Applies the address list fetched from the server. A successful response replaces the
 * repository's addresses, and the adapter is refilled from the repository, so the list and the
 * repository hold the same entries. Failures show the server's message, the error text or the
 * network hint. updateEmptyState runs after every code so the empty view matches the list.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.AddressInfo;
import com.lanvinor.mkdesign.http.model.response.IAddressListRes;

import java.util.ArrayList;

import app.data.AddressRepository;

/**
 * 地址列表请求的回调处理：列表存入内存库后刷新界面
 */
class AddressListCallback extends GsonHttpResponseHandler {

	final AddressManagerActivity activity;

	AddressListCallback(AddressManagerActivity activity, Class<?> dataClazz) {
		super(dataClazz);
		this.activity = activity;
	}

	@Override
	public void onActionMsg(String url, int code, Object data, String errorMsg) {
		handleResponse(url, code, (IAddressListRes) data, errorMsg);
	}

	public void handleResponse(String url, int code, IAddressListRes data, String errorMsg) {
		switch (code) {
		case 9990:
			if (data != null && data.isSuccess()) {
				// A missing list means the user has no address yet.
				AddressRepository.getInstance().saveAddresses(data.Value != null ? data.Value : new ArrayList<AddressInfo>());
				// Read back from the repository rather than from data.Value, so a null Value still
				// gives the adapter an empty list.
				activity.adapter.setAddresses(AddressRepository.getInstance().getAddresses());
			} else if (data != null) {
				ToastHelper.show(activity, data.ErrorSimple);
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
		// Also dismisses the progress.
		activity.updateEmptyState();
	}
}
