/*
 * Pages SubjectActivity's works list forward when its last row comes into view, until endReached
 * is set.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.lanvinor.mkdesign.http.model.request.IMallSubjectReq;
import com.lanvinor.mkdesign.view.widget.pulltorefresh.PullToRefreshBase;

class SubjectWorksLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
	
	final SubjectActivity activity;
	
	SubjectWorksLoadMoreListener(SubjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		// Once endReached is true, scrolling to the end sends no more requests and pageIndex stays
		// put.
		if (!activity.endReached) {
            // pageIndex is incremented before the request because the response handler reads it to
            // choose between setItems and addItems.
            activity.pageIndex += 1;

            // The request keeps the current subject and tab and only moves the page forward.
            IMallSubjectReq req = new IMallSubjectReq(activity.subjectId,
                    activity.pageIndex,
                    activity.selectedTabId);

            activity.requestSubjects(req, false);
        }
	}
}
