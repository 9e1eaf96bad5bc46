/*
 * Answers a pull-to-refresh on ShopOrdersListActivity's order list by having the activity reload
 * it; the listener holds only the activity and ignores the view passed in.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.widget.ListView;

import com.lanvinor.mkdesign.view.widget.pulltorefresh.PullToRefreshBase;

class OrdersRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final ShopOrdersListActivity activity;

    OrdersRefreshListener(ShopOrdersListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        // Any refresh reloads from page 1, not from the page after the current one.
        activity.loadOrders(1, false);
    }
}
