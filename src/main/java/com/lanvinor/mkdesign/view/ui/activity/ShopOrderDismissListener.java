/*
 * Dismisses the clicked dialog and nothing else. The ShopOrderInfoActivity reference is kept but
 * not read, and which is ignored.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.DialogInterface;

class ShopOrderDismissListener implements DialogInterface.OnClickListener {
	final ShopOrderInfoActivity activity;

	ShopOrderDismissListener(ShopOrderInfoActivity activity) {
		super();

		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
