/*
 * Handles the answer to making one address the default. On success it reorders the repository so
 * that address comes first, refreshes the adapter and marks the list as changed. It then requests
 * that country's logistics through the activity handler, or goes back when they are already
 * cached. Failures show a message and close the progress.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.os.Message;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.AddressInfo;
import com.lanvinor.mkdesign.http.model.response.BaseResponse;

import java.util.ArrayList;

import app.data.AddressRepository;

/**
 * 设置默认地址的回调处理：默认地址排到第一位（订单寄往第一个地址），再确认其国家的物流已获取
 */
class DefaultAddressCallback extends GsonHttpResponseHandler {

	final AddressManagerActivity activity;
	final int position;

	DefaultAddressCallback(AddressManagerActivity activity, Class<?> dataClazz, int position) {
		super(dataClazz);
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onActionMsg(String url, int code, Object data, String errorMsg) {
		handleResponse(url, code, (BaseResponse) data, errorMsg);
	}

	public void handleResponse(String url, int code, BaseResponse data, String errorMsg) {
		switch (code) {
		case 9990:
			if (data != null && data.isSuccess()) {
				// Works on a copy, then saves it: with addresses [A, B, C] and position 2, the
				// saved order is [C, A, B].
				ArrayList<AddressInfo> addresses = new ArrayList<AddressInfo>(AddressRepository.getInstance().getAddresses());
				AddressInfo address = addresses.remove(position);
				addresses.add(0, address);
				AddressRepository.getInstance().saveAddresses(addresses);
				activity.adapter.setAddresses(AddressRepository.getInstance().getAddresses());
				activity.addressChanged = true;
				if (AddressRepository.getInstance().getLogistics(address.CountryId) == null) {
					// Message 2 queries the logistics of the address's country.
					Message.obtain(activity.handler, 2, address.CountryId).sendToTarget();
				} else {
					activity.onBackPressed();
				}
				// Returns before the dismissProgress call below, which runs only for the other
				// outcomes.
				return;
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
		activity.dismissProgress();
	}
}
