/*
 * Applies the coupon lookup reply to ShopOrderInfoActivity's order state. A successful body with a
 * Value sets couponDiscount, buyerRemark and spareText and then calls loadAddress. A failed body
 * shows its ErrorSimple text, and codes 9991 and 9993 show toasts. pendingRequest is cleared and
 * progress hidden whatever the result.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.response.ICouponMoneyRes;

import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;

class CouponMoneyResponseHandler extends GsonHttpResponseHandler {
    final ShopOrderInfoActivity activity;

    CouponMoneyResponseHandler(ShopOrderInfoActivity activity, Class clazz) {
        super(clazz);

        this.activity = activity;
    }

    @Override
    public void onActionMsg(String action, int actionResult, Object o, String actionMsg) {
        handleResult(action, actionResult, (ICouponMoneyRes) o, actionMsg);
    }

    public void handleResult(String action, int actionResult, ICouponMoneyRes value, String actionMsg) {
        switch (actionResult) {
            case 9990:
                if (value != null && value.isSuccess() && value.Value != null) {
                    // With no coupons only the discount is zeroed. buyerRemark, spareText and the
                    // share text keep their earlier values.
                    if (value.Value.Coupon.size() == 0) {
                        activity.couponDiscount = 0;
                    }
                    else {
                        // When coupons exist but CouponMoney is null or empty, the discount,
                        // remark and spare text are reset together. This keeps an old code from
                        // staying next to a zero discount.
                        if (value.Value.CouponMoney == null || value.Value.CouponMoney.size() == 0) {
                            activity.couponDiscount = 0;
                            activity.buyerRemark = "";
                            activity.spareText = "";
                        }
                        else {
                            activity.couponDiscount = value.Value.findCouponMoneys();
                            activity.buyerRemark = value.Value.findCouponCode();
                            activity.spareText = value.Value.findCouponTitle();
                        }
                        // The share description is shown whenever at least one coupon exists, even
                        // when no money applies.
                        activity.shareInfoView.setText(value.Value.ShareDescription);
                    }
                    // loadAddress runs on every successful body, including the no-coupon case.
                    activity.loadAddress();
                }
                else {
                    // When value is null, the toast receives null.
                    ToastHelper.show(activity, value != null ? value.ErrorSimple : null);
                }
                break;
            case 9991:
                ToastHelper.show(activity, actionMsg);
                break;
            case 9993:
                ToastHelper.show(activity, R.string.network_connect_faild);
                break;
        }

        activity.pendingRequest = null;
        activity.dismissProgress();
    }
}
