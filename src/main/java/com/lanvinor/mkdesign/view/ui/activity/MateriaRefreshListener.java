/*
 * Answers a pull-to-refresh on MateriaActivity's list by asking the activity to load from the
 * start; it keeps no state besides the activity and ignores the pulled view.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.widget.ListView;

import com.lanvinor.mkdesign.view.widget.pulltorefresh.PullToRefreshBase;

class MateriaRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final MateriaActivity activity;

    MateriaRefreshListener(MateriaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Refresh restarts at page 1; the stored page changes only when the response arrives.
        activity.loadMateria(1, false);
    }
}
