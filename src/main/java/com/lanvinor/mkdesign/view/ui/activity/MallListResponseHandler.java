/*
 * Handles one page of the mall's recommended list. On a successful reply it records the load time,
 * replaces or extends the adapter's items, and updates the end flag and the current page. Whatever
 * the code, it then clears the pending request, hides progress and ends the refresh.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.http.model.response.IUserDesignExRes;

class MallListResponseHandler extends GsonHttpResponseHandler {

    final MallActivity activity;

    /**
     * The page this request asked for; recommendPage is set to it only after a successful reply.
     */
    final int page;


    MallListResponseHandler(MallActivity activity, Class<?> cls, int page) {
        super(cls);
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onActionMsg(String msg, int statusCode, Object response, String errorMsg) {
        handleResponse(msg, statusCode, (IUserDesignExRes) response, errorMsg);
    }

    public void handleResponse(String msg, int statusCode, IUserDesignExRes response, String errorMsg) {
        switch (statusCode) {
            case 9990:
                if (response != null && response.isSuccess() && response.Value != null) {
                    activity.recommendLoadTime = System.currentTimeMillis();
                    activity.recommendListView.setLastUpdateTime(activity.recommendLoadTime);
                    if (page == 1) {
                        activity.recommendAdapter.setItems(response.Value.List);
                    } else {
                        activity.recommendAdapter.addItems(response.Value.List);
                    }
                    // Page 3 of 3 sets the end flag and page 2 of 3 clears it, so load-more keeps
                    // asking until the last page.
                    activity.recommendEndReached = page >= response.Value.PageModel.PageCount;
                    activity.recommendPage = page;
                }
                break;
            case 9991:
                // Only code 9991 shows the server's error text; other failures close without a
                // message.
                ToastHelper.show(this.activity, errorMsg);
                break;
        }
        activity.recommendRequest = null;
        activity.dismissProgress();
        activity.finishRecommendRefresh();
    }
}
