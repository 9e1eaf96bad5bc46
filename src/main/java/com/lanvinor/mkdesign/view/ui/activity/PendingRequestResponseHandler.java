/*
 * Handles the reply to a request sent through the MessageCallback host, reaching the activity via
 * host.activity. A 9990 reply with a successful body hides progress and refreshes the summary with
 * updateSummary. Every other result does only the shared cleanup at the end.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.http.model.response.BaseResponse;

class PendingRequestResponseHandler extends GsonHttpResponseHandler {
    final MessageCallback host;

    PendingRequestResponseHandler(MessageCallback host, Class clazz) {
        super(clazz);

        this.host = host;
    }

    @Override
    public void onActionMsg(String action, int actionResult, Object o, String actionMsg) {
        handleResult(action, actionResult, (BaseResponse) o, actionMsg);
    }

    public void handleResult(String action, int actionResult, BaseResponse value, String actionMsg) {
        switch (actionResult) {
            case 9990:
                if (value != null && value.isSuccess()) {
                    // Progress is hidden before updateSummary runs, and again in the shared
                    // cleanup.
                    this.host.activity.dismissProgress();

                    this.host.activity.updateSummary();
                }
                break;
            default:
                break;
        }

        // Runs for every result, including failures, so the request field is reset and the
        // progress ends after each response.
        this.host.activity.request = null;
        this.host.activity.dismissProgress();
    }
}
