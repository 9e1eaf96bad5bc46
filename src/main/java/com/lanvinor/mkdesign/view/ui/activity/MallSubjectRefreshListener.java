/*
 * Answers a pull-to-refresh on MallActivity's sale list by reloading it through loadSpecial;
 * unlike MallRefreshListener it passes no type filter, and it ignores the pulled view.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.widget.ListView;

import com.lanvinor.mkdesign.view.widget.pulltorefresh.PullToRefreshBase;

class MallSubjectRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final MallActivity activity;

    MallSubjectRefreshListener(MallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-to-refresh restarts the sale list at page 1, while tab selection passes true
        // instead.
        activity.loadSpecial(1, false);
    }
}
