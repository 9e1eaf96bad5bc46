package com.lanvinor.mkdesign.view.ui.activity;

import com.lanvinor.mkdesign.view.widget.pulltorefresh.PullToRefreshBase;

class SubjectLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

    final MallActivity activity;

    SubjectLoadMoreListener(MallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        if (!activity.saleHasMore) {
            // salePage is incremented before the call, so it already holds the page being
            // requested.
            activity.salePage++;
            activity.loadSpecial(activity.salePage, false);
        }
    }
}
