/*
 * Opens the matching order detail screen when a row of the orders list is tapped, passing the
 * order through DataCache keys before navigating.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.lanvinor.mkdesign.http.model.BJson;

import app.graphics.DataCache;

class OrderItemClickListener implements AdapterView.OnItemClickListener {

    final ShopOrdersListActivity activity;

    OrderItemClickListener(ShopOrdersListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The adapter index is the clicked position minus one; a null order ends the handler with
        // no navigation and no analytics.
        BJson bJson = activity.orderAdapter.getOrder(i - 1);
        if (bJson != null) {
            // Status 1 caches the order under key 42 and its id under 43, then opens the not-paid
            // screen. Any higher status caches only the id and opens the paid screen. Status 0 or
            // lower opens nothing but still logs the event.
            if (bJson.Primary.Status == 1) {
                DataCache.put(42, bJson);
                DataCache.put(43, bJson.Primary.PrimaryId);
                activity.navigate(ShopOrderInfoNotPayActivity.class, true, 42);
            } else if (bJson.Primary.Status > 1) {
                DataCache.put(43, bJson.Primary.PrimaryId);
                activity.navigate(ShopOrderInfoPaidActivity.class);
            }
            MobclickAgent.onEvent(activity.getApplicationContext(), "900002");
        }
    }
}
