/*
 * Applies the reply to closing an order from ShopOrdersListActivity. On status 9990 with a
 * successful body, it sets the activity's selectedOrder to status 7 with the close string as its
 * tip, refreshes the adapter and logs an analytics event. Statuses 9991 and 9993 show a toast. The
 * order changed is whatever selectedOrder holds when the reply arrives.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.response.BaseResponse;

import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;

class ShopOrdersCloseResponseHandler extends GsonHttpResponseHandler {

  final ShopOrdersListActivity activity;

  ShopOrdersCloseResponseHandler(ShopOrdersListActivity activity, Class<BaseResponse> type) {
    super(type);
    this.activity = activity;
  }

  @Override
  public void onActionMsg(String actionCode, int statusCode, Object response, String errorMsg) {
    handleResponse(actionCode, statusCode, (BaseResponse) response, errorMsg);
  }

  public void handleResponse(String actionCode, int statusCode, BaseResponse closeRes, String errorMsg) {
    switch (statusCode) {
      case 9990:
        if (closeRes != null) {
          if (closeRes.isSuccess()) {
            activity.selectedOrder.Primary.Status = 7;
            activity.selectedOrder.Primary.Tip = activity.getString(R.string.close);

            activity.orderAdapter.notifyDataSetChanged();
            MobclickAgent.onEvent(activity.getApplicationContext(), "1000002");
          }
        }
        break;

      case 9991:
        ToastHelper.show(activity, errorMsg);
        break;

      case 9993:
        ToastHelper.show(activity, R.string.network_connect_faild);
        break;
    }

    // Runs after every status, unhandled ones included.
    activity.dismissProgress();
  }
}
