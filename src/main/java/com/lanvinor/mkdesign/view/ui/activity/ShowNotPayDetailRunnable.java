/*
 * Expands the not-paid order's goods list to every entry in orderData.Detailed, hides load-more
 * and shows pack-up; NotPayOrderClickListener posts it with a 200 ms delay.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;

//加载详情
class ShowNotPayDetailRunnable implements Runnable {

    final NotPayOrderClickListener owner;

    ShowNotPayDetailRunnable(NotPayOrderClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.loadGoodsItems(owner.activity.orderData.Detailed.size());
        owner.activity.loadMoreView.setVisibility(View.INVISIBLE);
        owner.activity.packUpView.setVisibility(View.VISIBLE);
    }
}
