/*
 * On pull events in SubjectActivity's list, copies the activity's lastUpdateTime into the list
 * header when pulling from the start. Pulls from the end and the state argument are ignored.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.widget.ListView;

import com.lanvinor.mkdesign.view.widget.pulltorefresh.PullToRefreshBase;

class SubjectPullDownListener implements PullToRefreshBase.OnPullEventListener<ListView> {
	
	final SubjectActivity activity;
	
    SubjectPullDownListener(SubjectActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView,
                            PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
        if (direction == PullToRefreshBase.Mode.PULL_FROM_START) {
            activity.pullListView.setLastUpdateTime(activity.lastUpdateTime);
        }
    }
}
