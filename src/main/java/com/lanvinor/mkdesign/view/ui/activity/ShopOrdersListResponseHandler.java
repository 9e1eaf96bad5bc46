/*
 * Applies one page of the order list to ShopOrdersListActivity, using the page number fixed at
 * construction. On status 9990 with a successful body that has a list, page 1 replaces the
 * adapter's orders and any later page appends to them. The load time is also recorded, and
 * endReached and pageIndex are updated. Afterwards, for every status, the pending request is
 * cleared and both the progress indicator and pull-to-refresh are finished.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.http.model.response.IOrderListRes;

import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;

class ShopOrdersListResponseHandler extends GsonHttpResponseHandler {

	final int page;
	final ShopOrdersListActivity activity;
	
  ShopOrdersListResponseHandler(ShopOrdersListActivity activity, Class<IOrderListRes> type, int page) {
    super(type);
    this.activity = activity;
    this.page = page;
  }

  @Override
  public void onActionMsg(String actionCode, int statusCode, Object response, String errorMsg) {
    handleResponse(actionCode, statusCode, (IOrderListRes) response, errorMsg);
  }

  public void handleResponse(String actionCode, int statusCode, IOrderListRes listRes, String errorMsg) {
    switch (statusCode) {
      case 9990:
        if (listRes != null) {
          if (listRes.isSuccess()) {
            // listData is replaced even when its List is null, but in that case the paging fields
            // keep their previous values.
            activity.listData = listRes.Value;
            if (activity.listData.List != null) {
              activity.lastLoadTime = System.currentTimeMillis();
              activity.orderListView.setLastUpdateTime(activity.lastLoadTime);
              if (page == 1) {
                activity.orderAdapter.setOrders(activity.listData.List);
              } else {
                activity.orderAdapter.addOrders(activity.listData.List);
              }

              // For example, page 3 of 3 sets endReached, while page 2 of 3 leaves more to load.
              activity.endReached = page >= activity.listData.PageModel.PageCount;
              activity.pageIndex = page;

            }
          }
        }
        break;

      case 9991:
        ToastHelper.show(activity, errorMsg);
        break;
    }

    activity.listRequest = null;
    activity.dismissProgress();
    activity.refreshListComplete();
  }

}
