/*
 * Passes the activity's lastLoadTime to the orders list view on every pull event in
 * PULL_FROM_START mode, so the shown time is refreshed as a pull from the top begins; other modes
 * leave it untouched.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.widget.ListView;

import com.lanvinor.mkdesign.view.widget.pulltorefresh.PullToRefreshBase;

class OrdersPullDownListener implements PullToRefreshBase.OnPullEventListener<ListView> {

    final ShopOrdersListActivity activity;

    OrdersPullDownListener(ShopOrdersListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> listViewPullToRefreshBase, PullToRefreshBase.State state, PullToRefreshBase.Mode mode) {
        if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
            activity.orderListView.setLastUpdateTime(activity.lastLoadTime);
        }
    }
}
