/*
 * Dialog click handler that dismisses the dialog and then calls closeOrder on the not-paid order
 * activity, whichever button triggered it.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.DialogInterface;

class DismissAndRefreshListener implements DialogInterface.OnClickListener {

    final ShopOrderInfoNotPayActivity activity;

    DismissAndRefreshListener(ShopOrderInfoNotPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.closeOrder();
    }
}
