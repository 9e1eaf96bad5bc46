/*
 * Dialog button listener for the orders list whose click only dismisses the dialog, ignoring which
 * button was pressed.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.DialogInterface;

class ShopOrdersDismissListener implements DialogInterface.OnClickListener {
  final ShopOrdersListActivity activity;

  ShopOrdersDismissListener(ShopOrdersListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
