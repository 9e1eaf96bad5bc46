/*
 * Expands the order's item list to every entry in cartList, hiding the load-more view and showing
 * the pack-up view; CollapseOrderRunnable reverses this.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;

class ExpandOrderRunnable implements Runnable {
    final OrderInfoClickListener host;

    ExpandOrderRunnable(OrderInfoClickListener host) {
        super();

        this.host = host;
    }

    @Override
    public void run() {
        // The size is read when the runnable runs, not when it was posted.
        host.activity.setItemLimit(host.activity.cartList.size());

        host.activity.loadMoreView.setVisibility(View.INVISIBLE);
        host.activity.packUpView.setVisibility(View.VISIBLE);
    }
}
