package com.lanvinor.mkdesign.view.ui.activity;

import com.lanvinor.mkdesign.view.widget.pulltorefresh.PullToRefreshBase;

class SubjectLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

    final MallActivity activity;

    SubjectLoadMoreListener(MallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        if (!activity.saleEndReached) {
            // Asks for the page after salePage; the response handler moves salePage to it once
            // that page has arrived.
            activity.loadSpecial(activity.salePage + 1, false);
        }
    }
}
