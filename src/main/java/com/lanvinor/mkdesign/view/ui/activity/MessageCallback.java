package com.lanvinor.mkdesign.view.ui.activity;

import android.os.Handler;
import android.os.Message;

import app.api.AppConfig;
import app.data.AddressRepository;
import com.lanvinor.mkdesign.http.model.Cart;
import com.lanvinor.mkdesign.http.model.request.ICartChangeNumReq;
import com.lanvinor.mkdesign.http.model.response.BaseResponse;

/**
 * Messages of the cart: 0 sends the changed quantity of the Cart in obj, 1 requests addresses, 2
 * requests logistics for the String in obj, and 3 dismisses progress; returning false lets the
 * Handler also run its own handleMessage.
 */
class MessageCallback implements Handler.Callback {

    final ShopCartActivity activity;

    MessageCallback(ShopCartActivity activity) {

        this.activity = activity;

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Cart cart = (Cart) msg.obj;
                activity.request = AddressRepository.getInstance().getClient().post(activity, AppConfig.editCartUrl, new ICartChangeNumReq(cart.CartId, cart.Num), new PendingRequestResponseHandler(this, BaseResponse.class));
                break;
            case 1:
                activity.requestAddressList();
                break;
            case 2:
                activity.loadLogistics((String) msg.obj);
                break;
            case 3:
                activity.dismissProgress();
                break;
        }

        return false;
    }
}
