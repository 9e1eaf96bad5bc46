/*
 * Handles one page of the materials list. A successful reply with items fills or extends the
 * adapter and moves page and endReached forward. After any status it clears the pending request,
 * hides progress and ends the pull refresh.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.response.IMateriaRes;

class MateriaResponseHandler extends GsonHttpResponseHandler {

    final MateriaActivity activity;

    /**
     * The page requested; it becomes activity.page only once that page's items are shown.
     */
    final int page;

    MateriaResponseHandler(MateriaActivity activity, Class<?> cls, int page) {
        super(cls);
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onActionMsg(String msg, int statusCode, Object response, String errorMsg) {
        handleResponse(msg, statusCode, (IMateriaRes) response, errorMsg);
    }

    public void handleResponse(String msg, int statusCode, IMateriaRes response, String errorMsg) {
        switch (statusCode) {
            case 9990:

                // A 9990 code with a failed flag or a null Value changes no list state, and only
                // the clean-up below runs.
                if (response != null && response.isSuccess() && response.Value != null) {
                    IMateriaRes.IMateriaMode value = response.Value;
                    // A null List leaves page, endReached and the timestamp untouched; page 1
                    // replaces items, and later pages append.
                    if (value.List != null) {
                        activity.lastLoadTime = System.currentTimeMillis();
                        activity.listView.setLastUpdateTime(activity.lastLoadTime);
                        if (page == 1) {
                            activity.materiaAdapter.setMaterias(value.List);
                        } else {
                            activity.materiaAdapter.appendMaterias(value.List);
                        }

                        // With a PageCount of 4, page 4 sets endReached and page 3 leaves it
                        // false, so load-more keeps asking.
                        activity.endReached = page >= value.PageModel.PageCount;
                        activity.page = page;

                    }
                }
                break;
            // Only 9993 shows the network-failure toast; other codes close without a message.
            case 9993:
                ToastHelper.show(this.activity, R.string.network_connect_faild);
                break;
        }
        activity.request = null;
        activity.dismissProgress();
        activity.finishRefresh();
    }
}
