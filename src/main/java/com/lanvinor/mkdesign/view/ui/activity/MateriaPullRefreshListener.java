/*
 * While the materials list is pulled down from the top, refreshes its last-update label with the
 * time of the last successful load.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.widget.ListView;

import com.lanvinor.mkdesign.view.widget.pulltorefresh.PullToRefreshBase;

class MateriaPullRefreshListener implements PullToRefreshBase.OnPullEventListener<ListView> {

    final MateriaActivity activity;

    MateriaPullRefreshListener(MateriaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
        // Pulls from the end leave the label unchanged.
        if (direction == PullToRefreshBase.Mode.PULL_FROM_START) {
            activity.listView.setLastUpdateTime(activity.lastLoadTime);
        }
    }
}
