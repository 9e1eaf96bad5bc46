/*
 * While the sub-materials grid is pulled down from the top, refreshes its last-update label with
 * the time of the last successful load.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.widget.GridView;

import com.lanvinor.mkdesign.view.widget.pulltorefresh.PullToRefreshBase;

class MateriaSubPullRefreshListener implements PullToRefreshBase.OnPullEventListener<GridView> {

    final MateriaSubActivity activity;

    MateriaSubPullRefreshListener(MateriaSubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullEvent(PullToRefreshBase<GridView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
        // Pulls from the end leave the label unchanged.
        if (direction == PullToRefreshBase.Mode.PULL_FROM_START) {
            activity.gridView.setLastUpdateTime(activity.lastLoadTime);
        }
    }
}
