/*
 * Handles the add-to-cart reply on the goods-detail screen, restoring the count view after any
 * reply and raising the session's point count on success.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.http.model.response.ICartShopAddRes;
import com.lanvinor.mkdesign.view.account.UserSession;

class GoodsCartResponseHandler extends GsonHttpResponseHandler {

    final MallGoodsDetailActivity activity;

    GoodsCartResponseHandler(MallGoodsDetailActivity activity, Class<?> cls) {

        super(cls);
        this.activity = activity;

    }

    @Override
    public void onActionMsg(String msg, int statusCode, Object response, String errorMsg) {
        handleResponse(msg, statusCode, (ICartShopAddRes) response, errorMsg);
    }

    /**
     * The count view is shown, the handler cleared and progress dismissed for every status; only
     * 9990 adds one point.
     */
    public void handleResponse(String msg, int statusCode, ICartShopAddRes response, String errorMsg) {
        activity.cartCountText.setVisibility(View.VISIBLE);
        // Cleared for every status, so the field is null again after any reply.
        activity.addToCartHandler = null;
        activity.dismissProgress();
        switch (statusCode) {
            case 9990:
                UserSession.getInstance().addPoints(1);
                // The text shows the session total after the increment, so a total of 4 becomes 5
                // and "5" is displayed.
                activity.cartCountText.setText(Integer.toString(UserSession.getInstance().getPoints()));
                break;
        }
    }
}
