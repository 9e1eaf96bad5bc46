/*
 * Rebinds the paid order's goods list to two rows, then shows load-more and hides pack-up;
 * PaidOrderClickListener posts it 200 ms after a pack-up click.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;

//折叠列表
class ShowPaidCollapsedRunnable implements Runnable {

    final PaidOrderClickListener owner;

    ShowPaidCollapsedRunnable(PaidOrderClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.bindGoodsList(2);
        owner.activity.loadMoreView.setVisibility(View.VISIBLE);
        owner.activity.packUpView.setVisibility(View.INVISIBLE);
    }
}
