/*
 * Handles the confirm button of a multi-item delete dialog. It closes the dialog, then passes the
 * captured list to ShopCartActivity.deleteCarts. The which argument is not checked.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.DialogInterface;

import java.util.ArrayList;

class DeleteCartItemsConfirmListener implements DialogInterface.OnClickListener {
    final ShopCartActivity activity;
    final ArrayList items;

    DeleteCartItemsConfirmListener(ShopCartActivity activity, final ArrayList items) {
        super();

        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        activity.deleteCarts(items);
    }
}
