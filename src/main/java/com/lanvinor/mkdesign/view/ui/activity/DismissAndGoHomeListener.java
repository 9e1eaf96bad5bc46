/*
 * Dialog click handler that dismisses the dialog, then launches HomeActivity with an explicit
 * intent built from the not-paid order activity as context, with no extras added.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

class DismissAndGoHomeListener implements DialogInterface.OnClickListener {

    final ShopOrderInfoNotPayActivity activity;

    DismissAndGoHomeListener(ShopOrderInfoNotPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.startActivity(new Intent(activity, HomeActivity.class));
    }
}
