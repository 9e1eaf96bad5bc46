/*
 * Collapses the not-paid order's goods list back to two items and swaps the visible control from
 * pack-up to load-more; NotPayOrderClickListener posts it after a 200 ms delay.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;

//折叠列表
class ShowNotPayCollapsedRunnable implements Runnable {

    final NotPayOrderClickListener owner;

    ShowNotPayCollapsedRunnable(NotPayOrderClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.loadGoodsItems(2);
        owner.activity.loadMoreView.setVisibility(View.VISIBLE);
        owner.activity.packUpView.setVisibility(View.INVISIBLE);
    }
}
