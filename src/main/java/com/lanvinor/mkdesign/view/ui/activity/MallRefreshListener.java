/*
 * Answers a pull-to-refresh on MallActivity's recommended list by reloading it through
 * loadRecommend with the activity's current selectedTypeId; the pulled view passed in is not used.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.widget.ListView;

import com.lanvinor.mkdesign.view.widget.pulltorefresh.PullToRefreshBase;

class MallRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final MallActivity activity;

    MallRefreshListener(MallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A refresh always restarts at page 1, keeping the chosen type.
        activity.loadRecommend(1, false, activity.selectedTypeId);
    }
}
