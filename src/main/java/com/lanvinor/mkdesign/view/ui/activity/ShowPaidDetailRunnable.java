/*
 * Rebinds the paid order's goods list with every entry in orderData.Detailed, then hides load-more
 * and shows pack-up; orderData must already be loaded when it runs.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;

//加载商品信息
class ShowPaidDetailRunnable implements Runnable {

    final PaidOrderClickListener owner;

    ShowPaidDetailRunnable(PaidOrderClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.bindGoodsList(owner.activity.orderData.Detailed.size());
        owner.activity.loadMoreView.setVisibility(View.INVISIBLE);
        owner.activity.packUpView.setVisibility(View.VISIBLE);
    }
}
