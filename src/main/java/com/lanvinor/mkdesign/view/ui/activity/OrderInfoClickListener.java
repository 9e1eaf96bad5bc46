/*
 * Routes taps on the order confirmation screen to ShopOrderInfoActivity. The address, shipping and
 * checkout taps act only when checkLogin passes, but their analytics events are sent either way.
 * The address and shipping taps store an argument in DataCache under the same number they pass to
 * navigate as the request code. Expanding and collapsing the item list is posted 200 ms later, and
 * the share buttons call the matching share methods.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.os.Handler;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.lanvinor.mkdesign.R;

import app.graphics.DataCache;

class OrderInfoClickListener implements View.OnClickListener {
    final ShopOrderInfoActivity activity;

    OrderInfoClickListener(ShopOrderInfoActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivTopLeftImg:
                activity.onBackPressed();

                MobclickAgent.onEvent(activity.getApplicationContext(), "700001");
                break;
            case R.id.linearLayout1:
                if (activity.checkLogin()) {
                    // The cache key equals the request code given to navigate on the next line.
                    DataCache.put(32, 1);

                    activity.navigate(AddressManagerActivity.class, true, 32);
                }

                MobclickAgent.onEvent(activity.getApplicationContext(), "700002");
                break;
            case R.id.linearLayout2:
                if (activity.checkLogin()) {
                    // The shipping screen receives an Object array holding the current
                    // shippingIndex and totalWeight, in that order.
                    DataCache.put(33, new Object[] { activity.shippingIndex, activity.totalWeight });

                    activity.navigate(ShippingActivity.class, true, 33);
                }

                MobclickAgent.onEvent(activity.getApplicationContext(), "700003");
                break;
            case R.id.tvCheckOut:
                if (activity.checkLogin()) {
                    activity.submitOrder();
                }

                MobclickAgent.onEvent(activity.getApplicationContext(), "700004");
                break;
            case R.id.load:
                // Handler() with no arguments binds to the current thread's Looper, here the one
                // running onClick; a new Handler is made on each tap.
                new Handler().postDelayed(new ExpandOrderRunnable(this), 200);
                break;
            case R.id.tv_pack_up:
                new Handler().postDelayed(new CollapseOrderRunnable(this), 200);
                break;
            case R.id.tv_share_weibo:
                // Of the four share taps, only the last one sends an analytics event.
                activity.shareImage();
                break;
            case R.id.tv_share_weixin:
                activity.shareToWeixin();
                break;
            case R.id.tv_share_qq:
                activity.shareToQq();
                break;
            case R.id.tv_share_more:
                activity.shareMore();

                MobclickAgent.onEvent(activity.getApplicationContext(), "500002");
                break;
        }
    }
}
