/*
 * Handles one page of the mall's sale subjects as raw text and parses it through SubjectManager.
 * On a successful parse it records the load time, updates salePage, fills or extends the adapter
 * and sets the end flag. Success, failure and cancel all clear saleHandler, hide progress and stop
 * the list's refresh.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.TextHttpResponseHandler;
import com.lanvinor.mkdesign.http.model.response.ISubjectRes;

import app.data.SubjectManager;
import app.graphics.Logger;

import org.apache.http.Header;

class SubjectResponseHandler extends TextHttpResponseHandler {

    final MallActivity activity;

    final int page;

    SubjectResponseHandler(MallActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // A null body or a failed parse skips every list update, but the clean-up below still
        // runs.
        if (responseString != null) {
            Logger.log("responseString", (Object) responseString);
            // The manager parses the text and keeps the subjects, which are read back from it
            // below with getSubjects.
            ISubjectRes response = SubjectManager.getInstance().parseSubjects(responseString);
            if (response != null) {
                if (response.isSuccess()) {
                    activity.saleLoadTime = System.currentTimeMillis();
                    activity.saleListView.setLastUpdateTime(activity.saleLoadTime);

                    // saleItems is replaced with the parsed subjects and then given to the
                    // adapter: set when this page is 1, appended otherwise.
                    activity.saleItems = SubjectManager.getInstance().getSubjects();
                    activity.salePage = page;
                    if (page == 1) {
                        activity.saleAdapter.setItems(activity.saleItems);
                    } else {
                        activity.saleAdapter.addItems(activity.saleItems);
                    }

                    // With a PageCount of 5, page 5 sets saleEndReached, and
                    // SubjectLoadMoreListener then stops asking.
                    activity.saleEndReached = page >= response.Value.PageModel.PageCount;
                }
            }
        }
        activity.saleHandler = null;
        activity.dismissProgress();
        activity.saleListView.onRefreshComplete();
        // Only the success path also calls finishSaleRefresh; failure and cancel stop the list's
        // refresh alone.
        activity.finishSaleRefresh();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // A failed request leaves items, salePage and the end flag unchanged.
        activity.saleHandler = null;
        activity.dismissProgress();
        activity.saleListView.onRefreshComplete();
    }

    @Override
    public void onCancel() {
        activity.saleHandler = null;
        activity.dismissProgress();
        activity.saleListView.onRefreshComplete();
    }
}
