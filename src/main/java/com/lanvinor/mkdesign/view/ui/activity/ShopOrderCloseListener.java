/*
 * Dialog button handler for ShopOrderInfoActivity that only dismisses the dialog. The stored
 * activity is never used.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.DialogInterface;

class ShopOrderCloseListener implements DialogInterface.OnClickListener {
	final ShopOrderInfoActivity activity;

	ShopOrderCloseListener(ShopOrderInfoActivity activity) {
		super();

		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
