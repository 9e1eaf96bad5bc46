/*
 * Carries the Cart that the delete request was for, so a successful answer removes that item from
 * the adapter. The totals, the empty state and the session's points are then worked out again from
 * the items that are left. A 9990 answer that is not a success changes nothing and shows no
 * message; code 9991 shows the server's text and 9993 the network hint.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.Cart;
import com.lanvinor.mkdesign.http.model.response.BaseResponse;
import com.lanvinor.mkdesign.view.account.UserSession;

import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;

/**
 * Applies the result of deleting one cart item. Progress is hidden before the switch, so it closes
 * for every result code, including unhandled ones.
 */
class CartItemDeleteResponseHandler extends GsonHttpResponseHandler {
    final ShopCartActivity activity;
    final Cart cart;

    CartItemDeleteResponseHandler(ShopCartActivity activity, Class clazz, Cart cart) {
        super(clazz);

        this.activity = activity;
        this.cart = cart;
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
                    // The item is removed first because the empty-state count is read from the
                    // adapter right after. Points are then set from getTotalNum.
                    activity.cartAdapter.removeCart(cart);
                    // updateSummary runs after the removal, so the totals no longer count the
                    // deleted item.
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
