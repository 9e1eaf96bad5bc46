package com.lanvinor.mkdesign.view.ui.activity;

import com.lanvinor.mkdesign.view.widget.pulltorefresh.PullToRefreshBase;

class MallLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final MallActivity activity;

    MallLoadMoreListener(MallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        if (!activity.recommendEndReached) {
            // Asks for the page after recommendPage; the response handler moves recommendPage to
            // it once that page has arrived.
            activity.loadRecommend(activity.recommendPage + 1, false, activity.selectedTypeId);
        }
    }
}
