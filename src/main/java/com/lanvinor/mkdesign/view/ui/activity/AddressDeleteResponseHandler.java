/*
 * Handles the server reply to an address delete request. Every reply first dismisses the progress
 * dialog, and then the code picks the outcome. On 9990 with a successful body, the address is
 * removed from the in-memory repository and from the list, the empty prompt is refreshed, a toast
 * confirms the deletion and the activity is flagged as changed. On 9991 or 9993, a toast shows the
 * server's error text or the network error.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;
import app.data.AddressRepository;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.response.BaseResponse;

class AddressDeleteResponseHandler extends GsonHttpResponseHandler {

	final AddressManagerActivity activity;
	final int addressId;

	AddressDeleteResponseHandler(AddressManagerActivity activity, Class<?> responseType, int addressId) {
		super(responseType);
		this.activity = activity;
		this.addressId = addressId;
	}

	@Override
	public void onActionMsg(String action, int code, Object data,
			String errorMsg) {
		handleResponse(action, code, (BaseResponse) data, errorMsg);
	}

	public void handleResponse(String action, int code, BaseResponse item, String errorMsg) {        
        
        activity.dismissProgress();
        
        switch (code) {
		case 9990:
			if (item != null && item.isSuccess()) {
				// 从内存数据库中删除地址
				AddressRepository.getInstance().deleteAddress(addressId);
				// 删除界面上的条目
				activity.adapter.closeItem(addressId);
				// 更新空地址提示
				activity.updateEmptyState();

				ToastHelper.show(activity, R.string.delete_item_succeed);
				activity.addressChanged = true;
			} else if (item != null) {
				ToastHelper.show(activity, item.ErrorSimple);
			}
			break;
		case 9991:
			ToastHelper.show(activity, errorMsg);
			break;
		case 9993:
			ToastHelper.show(activity, R.string.network_connect_faild);
			break;
		}
    }
}
