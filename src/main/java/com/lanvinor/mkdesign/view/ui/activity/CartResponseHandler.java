/*
 * Fills the shopping cart screen from a cart-list response. A successful answer replaces the
 * adapter's rows, and the empty view, summary and select-all icon are then worked out from them in
 * turn. The cart total goes into the session's points. Code 9991 shows the error text and 9993 the
 * network hint; a 9990 that is not a success shows nothing.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.response.ICartRes;
import com.lanvinor.mkdesign.view.account.UserSession;

/**
 * Applies the cart list. The request slot and the progress are cleared for every result code.
 */
class CartResponseHandler extends GsonHttpResponseHandler {
    final ShopCartActivity activity;

    CartResponseHandler(ShopCartActivity activity, Class clazz) {
        super(clazz);

        this.activity = activity;
    }

    @Override
    public void onActionMsg(String action, int actionResult, Object o, String actionMsg) {
        handleResult(action, actionResult, (ICartRes) o, actionMsg);
    }

    public void handleResult(String action, int actionResult, ICartRes value, String actionMsg) {
        switch (actionResult) {
            case 9990:
                if (value != null && value.isSuccess()) {
                    // Every row starts unticked; the cart total is kept as the points shown on the
                    // cart badges.
                    activity.cartAdapter.setCarts(value.Value);
                    activity.updateEmptyState(activity.cartAdapter.getCount());
                    activity.updateSummary();
                    // The icon shows as checked only when isAllChecked holds for the rows just
                    // set.
                    activity.selectAllIcon.setImageResource(activity.isAllChecked() ? R.drawable.cart_check : R.drawable.cart_no_check);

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
        // Cleared before the progress is dismissed, so the screen no longer holds this finished
        // request.
        activity.request = null;
        activity.dismissProgress();
    }
}
