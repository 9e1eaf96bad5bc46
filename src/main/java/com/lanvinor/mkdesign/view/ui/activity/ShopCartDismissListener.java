/*
 * Dismisses the clicked dialog and nothing else. The ShopCartActivity reference is kept but not
 * read, and which is ignored.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.DialogInterface;

class ShopCartDismissListener implements DialogInterface.OnClickListener {
    final ShopCartActivity activity;

    ShopCartDismissListener(ShopCartActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
