/*
 * Handles the reply to a subject works request for SubjectActivity. onActionMsg casts the parsed
 * body and passes it to handleResponse. Depending on the status, handleResponse replaces or
 * extends the works list, or shows the error text. It then always clears the pending request,
 * hides the progress and reports the load as finished. It writes straight into the activity's
 * fields, so this handler and the activity share pageIndex, endReached, lastUpdateTime and
 * subjectRequest.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.http.model.response.IUserDesignExRes;

import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;

class SubjectWorksResponseHandler extends GsonHttpResponseHandler {
	
	final SubjectActivity activity;
	
	SubjectWorksResponseHandler(SubjectActivity activity,Class<IUserDesignExRes> type) {
		super(type);
		this.activity = activity;
	}

	@Override
    public void onActionMsg(String actionCode,int statusCode,Object response, String errorMsg) {
		
		// The cast assumes the body was parsed as the IUserDesignExRes type given to the
		// constructor; a null response reaches handleResponse as null.
		handleResponse(actionCode, statusCode, (IUserDesignExRes) response, errorMsg);
    }

    public void handleResponse(String actionCode,int statusCode,IUserDesignExRes worksRes,String errorMsg) {

        // Any status other than 9990 and 9991 goes straight to the cleanup below.
        switch (statusCode) {
            case 9990:
                // The refresh time is stamped on any 9990 reply, even when the body is not a
                // success.
                activity.lastUpdateTime = System.currentTimeMillis();
                activity.pullListView.setLastUpdateTime(activity.lastUpdateTime);
                if (worksRes != null && worksRes.isSuccess()) {
                    if (worksRes.Value != null) {
                        // Reads pageIndex as the listener left it, not a value captured with the
                        // request. Page 1 replaces the list and other pages append.
                        if (activity.pageIndex == 1) {
                            activity.worksAdapter.setItems(worksRes.Value.List);
                        } else {
                            activity.worksAdapter.addItems(worksRes.Value.List);
                        }

                        // Example: pageIndex 3 with PageCount 3 sets endReached to true, and
                        // pageIndex 2 leaves it false. A reply without Value leaves endReached as
                        // it was.
                        activity.endReached = activity.pageIndex >= worksRes.Value.PageModel.PageCount;
                    }
                }
                break;

            case 9991:
                ToastHelper.show(activity, errorMsg);
                break;
        }

        // Cleared for every status so another subject request can go out. onLoadComplete runs
        // whichever way the reply went.
        activity.subjectRequest= null;
        activity.dismissProgress();
        activity.onLoadComplete();
    }
}
