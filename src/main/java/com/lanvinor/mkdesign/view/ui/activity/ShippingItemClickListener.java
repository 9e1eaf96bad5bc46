/*
 * Sends the tapped shipping row back to the caller, which ShopOrderInfoActivity reads under
 * request code 33 to recompute freight and total.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped row becomes the chosen shipping option: its position goes back to the order screen as
 * the "shippingIndex" extra with result 999, and the screen closes.
 */
class ShippingItemClickListener implements AdapterView.OnItemClickListener {

    final ShippingActivity activity;

    ShippingItemClickListener(ShippingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.shippingIndex = position;
        Intent intent = new Intent();
        intent.putExtra("shippingIndex", activity.shippingIndex);
        activity.setResult(999, intent);
        // setResult comes first because onBackPressed finishes the screen, and the result set
        // before that is what the caller gets.
        activity.onBackPressed();
    }
}
