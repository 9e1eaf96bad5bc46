/*
 * Handles the server reply to an add-address request made from AddAddressInfoActivity. The
 * superclass is built with IAddressRes as the expected body type, and onActionMsg casts each body
 * and passes it to handleResponse. Only status 9990 with a successful, non-null value changes
 * data: the address is added to the shared AddressRepository and the screen closes with result
 * code 999. Other handled statuses only show a toast.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.response.IAddressRes;

import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;
import app.data.AddressRepository;

class AddAddressResponseHandler extends GsonHttpResponseHandler {
	
	final AddAddressInfoActivity activity;
	
	AddAddressResponseHandler(AddAddressInfoActivity activity,Class<IAddressRes> type) {
        super(type);
        this.activity = activity;
    }
	
	@Override
	public void onActionMsg(String actionCode,int statusCode,Object response,String errorMsg) {
        handleResponse(actionCode, statusCode, (IAddressRes) response, errorMsg);
	}

	public void handleResponse(String actionCode,int statusCode,IAddressRes addRes,String errorMsg) {
		switch (statusCode) {
        case 9990:
        	if (addRes != null && addRes.isSuccess() && addRes.Value != null) {
                AddressRepository.getInstance().addAddress(addRes.Value);
                ToastHelper.show(activity, R.string.add_address_succeed);

                // The result is set before onBackPressed, because a result set after the screen
                // starts finishing would not reach the caller.
                activity.setResult(999);
                activity.onBackPressed();
            } else {
            	ToastHelper.show(activity, addRes != null ? addRes.ErrorSimple : null);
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
		
		// This runs for every status, including unhandled ones, so the pending request is cleared
		// and the progress indicator is dismissed whatever the outcome.
		activity.pendingRequest = null;
        activity.dismissProgress();
	}
}
