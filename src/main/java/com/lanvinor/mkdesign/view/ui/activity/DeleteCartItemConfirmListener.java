/*
 * Handles the positive button of a single-item delete dialog. It closes the dialog, then asks
 * ShopCartActivity to delete the one Cart captured when the listener was built. The which argument
 * is ignored.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.DialogInterface;

import com.lanvinor.mkdesign.http.model.Cart;

class DeleteCartItemConfirmListener implements DialogInterface.OnClickListener {
    final ShopCartActivity activity;
    final Cart cart;

    DeleteCartItemConfirmListener(ShopCartActivity activity, Cart cart) {
        super();

        this.activity = activity;
        this.cart = cart;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        activity.deleteCart(cart);
    }
}
