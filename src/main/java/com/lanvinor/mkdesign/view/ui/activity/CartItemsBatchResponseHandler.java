/*
 * Handles the server reply to removing several cart entries at once in ShopCartActivity. Progress
 * is hidden first, for every result. A 9990 reply with a successful body removes the given items
 * from the adapter, refreshes the summary and the empty state from the adapter's new count, and
 * sets the session points to getTotalNum. Code 9991 shows the server message, 9993 shows a
 * network-failure string, and any other code does nothing more.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.response.BaseResponse;
import com.lanvinor.mkdesign.view.account.UserSession;

import java.util.ArrayList;

import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;

class CartItemsBatchResponseHandler extends GsonHttpResponseHandler {
    final ShopCartActivity activity;
    /**
     * The same list that was sent in the request, kept so that only those entries are removed
     * locally.
     */
    final ArrayList items;

    CartItemsBatchResponseHandler(ShopCartActivity activity, Class clazz, ArrayList items) {
        super(clazz);

        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onActionMsg(String action, int actionResult, Object o, String actionMsg) {
        handleResult(action, actionResult, (BaseResponse) o, actionMsg);
    }

    public void handleResult(String action, int actionResult, BaseResponse value, String actionMsg) {
        activity.dismissProgress();

        switch (actionResult) {
            case 9990:
                if (value != null && value.isSuccess()) {
                    // Local removal waits for the server to confirm, so a failed request leaves
                    // the cart on screen unchanged.
                    activity.cartAdapter.removeCartsById(items);
                    activity.updateSummary();
                    activity.updateEmptyState(activity.cartAdapter.getCount());

                    UserSession.getInstance().setPoints(activity.getTotalNum());
                }
                break;
            case 9991:
                ToastHelper.show(activity, actionMsg);
                break;
            case 9993:
                ToastHelper.show(activity, R.string.network_connect_faild);
                break;
            default:
                break;
        }
    }
}
