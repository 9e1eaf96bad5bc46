/*
 * Handles the logistics reply for one logistics code on the goods-detail screen. A successful
 * reply with a value is saved under that code, and the screen then goes on to the order. Failed or
 * empty replies, and codes 9991 to 9993, post message 3 to the screen's messageHandler.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.http.model.response.ILogisticsRes;

import app.data.AddressRepository;

class GoodsLogisticsResponseHandler extends GsonHttpResponseHandler {

    final MallGoodsDetailActivity activity;

    /**
     * The code the request was made for, used as the key when the reply is saved.
     */
    final String logisticsCode;

    GoodsLogisticsResponseHandler(MallGoodsDetailActivity activity, Class<?> cls, String logisticsCode) {

        super(cls);
        this.activity = activity;
        this.logisticsCode = logisticsCode;
    }

    @Override
    public void onActionMsg(String msg, int statusCode, Object response, String errorMsg) {
        handleResponse(msg, statusCode, (ILogisticsRes) response, errorMsg);
    }

    public void handleResponse(String msg, int statusCode, ILogisticsRes response, String errorMsg) {
        switch (statusCode) {
            case 9990:
                // All three checks must pass, so a success flag with a null Value still counts as
                // a failure.
                if (response != null && response.isSuccess() && (response.Value != null)) {
                    AddressRepository.getInstance().saveLogistics(this.logisticsCode, response.Value);
                    activity.goToOrder();
                } else {
                    activity.messageHandler.sendEmptyMessage(3);
                }
                break;
            case 9991:
            case 9992:
            case 9993:
                activity.messageHandler.sendEmptyMessage(3);
                break;
        }

    }
}
