/*
 * Handles the address-list reply for the goods-detail screen. A successful reply with at least one
 * address stores the list and moves on to the logistics check. An empty list clears DataCache slot
 * 31 and opens an address form. Failed replies post message 3 to the screen's messageHandler.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.http.model.response.IAddressListRes;

import app.api.AppConfig;
import app.data.AddressRepository;
import app.graphics.DataCache;

class GoodsAddressResponseHandler extends GsonHttpResponseHandler {

    final MallGoodsDetailActivity activity;

    GoodsAddressResponseHandler(MallGoodsDetailActivity activity, Class<?> cls) {

        super(cls);
        this.activity = activity;

    }

    @Override
    public void onActionMsg(String msg, int statusCode, Object response, String errorMsg) {
        // The cast assumes the handler was built with the IAddressListRes class, so the parsed
        // object has that type.
        handleResponse(msg, statusCode, (IAddressListRes) response, errorMsg);
    }

    public void handleResponse(String msg, int statusCode, IAddressListRes response, String errorMsg) {
        switch (statusCode) {
            case 9990:
                if (response != null && response.isSuccess()) {
                    if (response.Value != null && (response.Value.size() > 0)) {
                        AddressRepository.getInstance().saveAddresses(response.Value);
                        activity.checkLogistics();
                    } else {
                        DataCache.put(31, null); // the form opens to add, not to edit
                        // The app mode picks the form: production opens the CN form and
                        // development the other one. In any other mode nothing opens.
                        if (AppConfig.currentMode == AppConfig.modeProduction) {
                            activity.navigate(AddAddressInfoCNActivity.class, true, 30);
                        } else if (AppConfig.currentMode == AppConfig.modeDevelopment) {
                            activity.navigate(AddAddressInfoActivity.class, true, 30);
                        }
                    }
                } else {
                    activity.messageHandler.sendEmptyMessage(3);
                }
                break;
            // Codes 9991 to 9993 end the wait the same way as a failed 9990 reply. Any other code
            // does nothing here.
            case 9991:
            case 9992:
            case 9993:
                activity.messageHandler.sendEmptyMessage(3);
                break;
        }

    }

}
