/*
 * Dialog button listener that dismisses the dialog and then calls the activity's closeOrder,
 * whichever button index it receives.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.DialogInterface;

class ShopOrdersConfirmListener implements DialogInterface.OnClickListener {
  final ShopOrdersListActivity activity;

  ShopOrdersConfirmListener(ShopOrdersListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    activity.closeOrder();
  }
}
