/*
 * Dispatches clicks in ShopOrdersListActivity by view id. Each order-row button carries its
 * adapter position as a tag stored under its own id. Depending on the button, the order or its
 * primary id is put in DataCache before navigating: keys 42 and 43 for the not-paid detail, 43
 * alone for the paid detail, and 52 for logistics. Delete records the selected order and asks to
 * confirm closing only when checkLogin passes.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;

import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.BJson;

import app.graphics.DataCache;

class ShopOrdersClickListener implements View.OnClickListener {
  final ShopOrdersListActivity activity;

  ShopOrdersClickListener(ShopOrdersListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.ivTopLeftImg:
        activity.onBackPressed();
        break;

      case R.id.tvAdd:
        // Requires an Integer tag stored under this same id, because a missing tag would throw
        // when unboxed.
        int orderPosition = (Integer) view.getTag(R.id.tvAdd);
        BJson order = activity.orderAdapter.getOrder(orderPosition);
        if (order != null) {
          DataCache.put(42, order);
          DataCache.put(43, order.Primary.PrimaryId);
          activity.navigate(ShopOrderInfoNotPayActivity.class, true, 42);
        }
        break;

      case R.id.iv_order_delete:
        int positionDel = (Integer) view.getTag(R.id.iv_order_delete);
        // selectedOrder is set before the login check, so it stays recorded even if the check
        // fails. ShopOrdersCloseResponseHandler later edits whatever this field holds.
        activity.selectedOrder = activity.orderAdapter.getOrder(positionDel);
        if (activity.checkLogin()) {
          activity.confirmCloseOrder();
        }
        break;

      case R.id.check_order:
        // 跳转到详情
        int position = (Integer) view.getTag(R.id.check_order);
        BJson order1 = activity.orderAdapter.getOrder(position);
        if (order1 != null) {
          DataCache.put(43, order1.Primary.PrimaryId);
          activity.navigate(ShopOrderInfoPaidActivity.class);
        }
        break;

      case R.id.tv_check_logistics:
        int positionLo = (Integer) view.getTag(R.id.tv_check_logistics);
        BJson orderLo = activity.orderAdapter.getOrder(positionLo);
        if (orderLo != null) {
          DataCache.put(52, orderLo);
          activity.navigate(OrderLogisticsActivity.class, true, 52);
        }

        break;

      default:
        break;
    }
  }
}
