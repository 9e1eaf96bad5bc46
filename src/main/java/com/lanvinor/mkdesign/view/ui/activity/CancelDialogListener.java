/*
 * Dialog click handler that only dismisses the dialog whose button was pressed, with the same
 * result for any button index.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final ShopOrderInfoNotPayActivity activity;

    CancelDialogListener(ShopOrderInfoNotPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
