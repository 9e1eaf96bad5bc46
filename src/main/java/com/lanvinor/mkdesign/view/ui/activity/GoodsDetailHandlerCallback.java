/*
 * Dispatches goods-detail messages by their what code: 1 requests the address list, 2 requests
 * logistics for the String in obj, and 3 dismisses progress. Other codes are ignored.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.os.Handler;
import android.os.Message;

class GoodsDetailHandlerCallback implements Handler.Callback {

    final MallGoodsDetailActivity activity;

    GoodsDetailHandlerCallback(MallGoodsDetailActivity activity) {

        this.activity = activity;

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.requestAddressList();
                break;
            case 2:
                activity.requestLogistics((String) msg.obj);
                break;
            case 3:
                activity.dismissProgress();
                break;
        }

        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
