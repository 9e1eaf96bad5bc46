/*
 * Dialog button handler for ShopCartActivity that only dismisses the dialog. The stored activity
 * is never used, and which is ignored.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.DialogInterface;

class ShopCartCloseListener implements DialogInterface.OnClickListener {
	final ShopCartActivity activity;

	ShopCartCloseListener(ShopCartActivity activity) {
		super();

		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
