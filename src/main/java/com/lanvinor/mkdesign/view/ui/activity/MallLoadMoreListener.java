package com.lanvinor.mkdesign.view.ui.activity;

import com.lanvinor.mkdesign.view.widget.pulltorefresh.PullToRefreshBase;

class MallLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final MallActivity activity;

    MallLoadMoreListener(MallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        if (!activity.recommendHasMore) {
            // The page counter is incremented before the call, so it already holds the page being
            // requested.
            activity.recommendPage++;
            activity.loadRecommend(activity.recommendPage, false, activity.selectedTypeId);
        }
    }
}
