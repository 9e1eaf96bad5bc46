/*
 * Applies one page of materia results to MateriaSubActivity's grid. The page number is fixed at
 * construction, so each request gets its own handler. On a successful reply, page 1 replaces the
 * adapter's contents and later pages are appended. The grid's pull mode is then set from
 * PageModel.PageCount, and every code ends by clearing the request, dismissing progress and
 * completing the pull-to-refresh.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.response.IMateriaSubRes;
import com.lanvinor.mkdesign.view.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;

class MateriaSubResponseHandler extends GsonHttpResponseHandler
{
    final MateriaSubActivity activity;
    /**
     * This is the page the request asked for. It is copied to activity.page only after a
     * successful reply that has a Value.
     */
    final int page;

    MateriaSubResponseHandler(MateriaSubActivity activity, Class iMateriaSubResClass, int page)
    {
        super(iMateriaSubResClass);
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onActionMsg(String apiName, int code, Object baseObj, String msg)
    {
        handleResponse(apiName, code, (IMateriaSubRes)baseObj, msg);
    }

    public void handleResponse(String api, int code, IMateriaSubRes res, String msg)
    {
        switch (code)
        {
        case 9990:
            if (res != null && res.isSuccess() && res.Value != null)
            {
                IMateriaSubRes.IMateriaSubMode mode = res.Value;

                if (mode.List != null && activity.adapter != null)
                {
                    // The load time is recorded and shown only when a list arrived and the adapter
                    // exists.
                    activity.lastLoadTime = System.currentTimeMillis();
                    activity.gridView.setLastUpdateTime(activity.lastLoadTime);
                    if (page == 1)
                    {
                        // first page: keep the local library items and fill up with the remaining response items
                        int total = mode.List.size();
                        // With 3 local Library items and 10 response items, newList holds the 3
                        // library entries and then response items 3 to 9, for 10 entries in all.
                        // Response items 0 to 2 are left out. When Library has as many items as
                        // the response or more, no response items are added.
                        ArrayList newList = new ArrayList(total);
                        newList.addAll(activity.materia.Library);
                        for (int i = activity.materia.Library.size(); i < total; i++)
                            newList.add(mode.List.get(i));
                        activity.adapter.setPhotos(newList);
                    }
                    else
                        activity.adapter.addPhotos(mode.List);
                }
                // This runs whenever Value is present, even when List or the adapter is null.
                activity.page = page;
                // PageModel must be non-null here. On page 3 of a PageCount of 3, only
                // pull-from-start stays enabled. On page 2 of 3, both ends are active, so the next
                // page can be pulled.
                if (page >= mode.PageModel.PageCount)
                {
                    activity.gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                else
                {
                    activity.gridView.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
            break;
        case 9993:
            ToastHelper.show(activity, R.string.network_connect_faild);
            break;

        default:
            break;
        }
        // Runs after every code, including codes the switch does not handle.
        activity.request = null;
        activity.dismissProgress();
        activity.onRefreshComplete();
    }
}
