/*
 * Collapses the order's item list to two rows, showing the load-more view and hiding the pack-up
 * view; ExpandOrderRunnable reverses this.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;

class CollapseOrderRunnable implements Runnable {
    final OrderInfoClickListener host;

    CollapseOrderRunnable(OrderInfoClickListener host) {
        super();

        this.host = host;
    }

    @Override
    public void run() {
        host.activity.setItemLimit(2);

        host.activity.loadMoreView.setVisibility(View.VISIBLE);
        host.activity.packUpView.setVisibility(View.INVISIBLE);
    }
}
