/*
 * Pages the sub-materials grid: pulling down reloads page 1, and pulling up asks for the page
 * after the current one.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.widget.GridView;

import com.lanvinor.mkdesign.view.widget.pulltorefresh.PullToRefreshBase;

class MateriaSubPullListener implements PullToRefreshBase.OnRefreshListener2<GridView> {

    final MateriaSubActivity activity;

    MateriaSubPullListener(MateriaSubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        activity.requestPage(1, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // The current page is read at pull time, so a grid on page 2 asks for 3.
        activity.requestPage(activity.page + 1, false);
    }
}
