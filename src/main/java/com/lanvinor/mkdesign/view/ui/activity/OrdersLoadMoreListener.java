/*
 * Loads the next page of orders when the list's last item becomes visible, unless the activity's
 * endReached flag says no pages remain.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.lanvinor.mkdesign.view.widget.pulltorefresh.PullToRefreshBase;

class OrdersLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

    final ShopOrdersListActivity activity;

    OrdersLoadMoreListener(ShopOrdersListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        if (!activity.endReached) {
            activity.loadOrders(activity.pageIndex + 1, false);
        }
    }
}
