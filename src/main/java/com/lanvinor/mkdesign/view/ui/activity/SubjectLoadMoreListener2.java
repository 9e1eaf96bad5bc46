package com.lanvinor.mkdesign.view.ui.activity;

import com.lanvinor.mkdesign.http.model.request.IMallSubjectReq;
import com.lanvinor.mkdesign.view.widget.pulltorefresh.PullToRefreshBase;

class SubjectLoadMoreListener2 implements PullToRefreshBase.OnLastItemVisibleListener {
	
	final SubjectActivity activity;
	
	SubjectLoadMoreListener2(SubjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		if (!activity.loadingMore && activity.subjectRequest == null) {
            // pageIndex is incremented before the request because the response handler reads it to
            // choose between setItems and addItems; so only when no request is in flight, which
            // would drop this one.
            activity.pageIndex += 1;

            IMallSubjectReq req = new IMallSubjectReq(activity.subjectId,
                    activity.pageIndex,
                    activity.selectedTabIndex);

            activity.requestSubjects(req, false);
        }
	}
}
