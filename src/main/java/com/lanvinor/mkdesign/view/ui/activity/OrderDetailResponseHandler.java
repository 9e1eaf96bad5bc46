/*
 * Handles the order-detail reply for the paid order screen. On success it stores the order, adds
 * the item quantities into goodsCount, and binds the order header and at most two goods rows.
 * Failures show a server or network message. Every outcome clears the pending orderRequest
 * reference and dismisses progress.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.response.IOrderDetailRes;

import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;

class OrderDetailResponseHandler extends GsonHttpResponseHandler {

    final ShopOrderInfoPaidActivity activity;

    OrderDetailResponseHandler(ShopOrderInfoPaidActivity activity, Class<IOrderDetailRes> clazz) {
        super(clazz);
        this.activity = activity;
    }

    @Override
    public void onActionMsg(String action, int resultCode, Object responseObject, String message) {
        handleResult(action, resultCode, (IOrderDetailRes) responseObject, message);
    }

    public void handleResult(String action, int resultCode, IOrderDetailRes response, String message) {
        switch (resultCode) {
            case 9990:
                if (response != null && response.isSuccess() && response.Value != null) {
                    activity.orderData = response.Value;
                    // goodsCount is added to, not reset, so the sum builds on whatever value it
                    // already held; e.g. from 0, quantities 1 and 3 give 4.
                    for (int i = 0; i < activity.orderData.Detailed.size(); i++) {
                        activity.goodsCount = activity.goodsCount + activity.orderData.Detailed.get(i).Num;
                    }
                    activity.bindOrderInfo();//绑定订单信息
                    // Starts collapsed: one item binds 1 row, while five items bind 2; the expand
                    // runnable later binds all of them.
                    if (activity.orderData.Detailed.size() < 2) {
                        activity.bindGoodsList(activity.orderData.Detailed.size());//绑定商品列表
                    } else {
                        activity.bindGoodsList(2);
                    }
                } else {
                    // A successful result code with a failed, null or value-less body lands here;
                    // a null body passes null text to the toast.
                    ToastHelper.show(activity, response != null ? response.ErrorSimple : null);
                }
                break;
            case 9991:
                ToastHelper.show(activity, message);
                break;
            case 9993:
                ToastHelper.show(activity, R.string.network_connect_faild);
                break;
        }
        activity.orderRequest = null;
        activity.dismissProgress();
    }
}
