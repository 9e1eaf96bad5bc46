/*
 * Dialog click handler that only dismisses its dialog; every button index gets the same behaviour.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final ShopOrderInfoNotPayActivity activity;

    DismissDialogListener(ShopOrderInfoNotPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
