/*
 * Loads more of the profile works list: when the last item becomes visible and endReached is
 * false, it requests page pageIndex + 1. For example, after page 2 it asks for page 3.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.lanvinor.mkdesign.view.widget.pulltorefresh.PullToRefreshBase;

class ProfileLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
	
	final UserProfileActivity activity;
	
	ProfileLoadMoreListener(UserProfileActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onLastItemVisible() {
        if (!activity.endReached) {
            activity.loadWorks(activity.pageIndex + 1, false);
        }
    }
}
