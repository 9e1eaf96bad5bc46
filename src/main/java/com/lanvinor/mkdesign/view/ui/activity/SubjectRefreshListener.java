/*
 * Pull-to-refresh handler for SubjectActivity. It resets pageIndex to 1 and requests the first
 * page for the current subject and selected tab, passing false where SubjectClickListener passes
 * true.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.widget.ListView;

import com.lanvinor.mkdesign.http.model.request.IMallSubjectReq;
import com.lanvinor.mkdesign.view.widget.pulltorefresh.PullToRefreshBase;

class SubjectRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final SubjectActivity activity;
	
	SubjectRefreshListener(SubjectActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.pageIndex = 1;
        IMallSubjectReq req = new IMallSubjectReq(activity.subjectId,
                activity.pageIndex,
                activity.selectedTabId);

        activity.requestSubjects(req, false);
	}
}
