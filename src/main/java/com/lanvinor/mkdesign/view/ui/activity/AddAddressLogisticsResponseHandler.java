/*
 * Handles the shipping-options response for the form's countryId, the step before an address is
 * saved. A successful, non-empty list is stored in the repository under that country. The form
 * then submits, as an update when it holds an addressInfo and as a new address otherwise. A failed
 * or empty answer shows a prompt and submits nothing; code 9993 shows the network hint, and any
 * other code only closes the progress.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.response.ILogisticsRes;

import app.data.AddressRepository;
import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;

/**
 * Fetches shipping options for countryId before the address itself is submitted.
 */
class AddAddressLogisticsResponseHandler extends GsonHttpResponseHandler {

    final AddAddressInfoActivity activity;

    AddAddressLogisticsResponseHandler(AddAddressInfoActivity activity, Class<ILogisticsRes> clazz) {
        super(clazz);
        this.activity = activity;
    }

    @Override
    public void onActionMsg(String action, int resultCode, Object responseObject, String message) {
        handleResult(action, resultCode, (ILogisticsRes) responseObject, message);
    }

    public void handleResult(String action, int resultCode, ILogisticsRes response, String message) {
        // Progress is dismissed first, so it goes away even for codes not listed.
        activity.dismissProgress();
        switch (resultCode) {
            case 9990:
                // An empty list counts as failure: nothing is saved and no address is submitted.
                if (response != null && response.isSuccess() && response.Value != null && response.Value.size() > 0) {
                    // Stored before submitting, so later lookups for this country, such as
                    // DefaultAddressCallback's check, find it without another request.
                    AddressRepository.getInstance().saveLogistics(activity.countryId, response.Value);
                    // A non-null addressInfo means an edit; otherwise a new address is sent.
                    if (activity.addressInfo != null) {
                        activity.submitAddressUpdate();
                    } else {
                        activity.submitNewAddress();
                    }
                } else {
                    ToastHelper.show(activity, R.string.prompt_not_logi);
                }
                break;
            case 9993:
                ToastHelper.show(activity, R.string.network_connect_faild);
                break;
        }
    }
}
