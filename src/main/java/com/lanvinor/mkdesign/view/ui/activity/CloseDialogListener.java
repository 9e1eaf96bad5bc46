/*
 * Dialog click handler for the not-paid order screen that just dismisses the dialog, whichever
 * button index is passed in.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {

    final ShopOrderInfoNotPayActivity activity;

    CloseDialogListener(ShopOrderInfoNotPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
