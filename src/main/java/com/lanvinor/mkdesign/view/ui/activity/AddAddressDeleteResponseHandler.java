/*
 * Handles the server reply to an address-delete request made from AddAddressInfoActivity, which it
 * reaches through its activity field. The base class parses the reply into the response class
 * given at construction and then calls onActionMsg, which hands it to handleResponse. For code
 * 9990 with a successful body, the address is removed from the shared AddressRepository and the
 * screen closes with result 999. Every code then clears the activity's pendingRequest and
 * dismisses its progress dialog.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.response.BaseResponse;

import app.data.AddressRepository;

class AddAddressDeleteResponseHandler extends GsonHttpResponseHandler
{
    final AddAddressInfoActivity activity;

    AddAddressDeleteResponseHandler(AddAddressInfoActivity activity, Class baseResponseClass)
    {
        super(baseResponseClass);
        this.activity = activity;
    }

    @Override
    public void onActionMsg(String apiName, int code, Object baseObj, String msg)
    {
        handleResponse(apiName, code, (BaseResponse)baseObj, msg);
    }

    public void handleResponse(String api, int code, final BaseResponse res, String msg)
    {
        switch (code)
        {
        case 9990:
            if (res != null && res.isSuccess())
            {
                ToastHelper.show(activity, R.string.delete_item_succeed);
                AddressRepository.getInstance().remove(activity.addressInfo);
                activity.setResult(999);
                activity.onBackPressed();
            }
            else if (res != null)
            {
                ToastHelper.show(activity, res.ErrorSimple);
            }
            break;
        case 9991:
            ToastHelper.show(activity, msg);
            break;
        case 9993:
            ToastHelper.show(activity, R.string.network_connect_faild);
            break;

        default:
            break;
        }
        // This runs after the switch for every code, including ones the switch does not list, so
        // the activity no longer holds this request and the progress dialog does not stay up.
        activity.pendingRequest = null;
        activity.dismissProgress();
    }
}
