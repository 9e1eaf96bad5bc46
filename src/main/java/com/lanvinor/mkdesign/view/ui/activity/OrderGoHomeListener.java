/*
 * Dialog button handler that closes the dialog and starts HomeActivity from ShopOrderInfoActivity.
 * The order screen is not finished here.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

class OrderGoHomeListener implements DialogInterface.OnClickListener {
	final ShopOrderInfoActivity activity;

	OrderGoHomeListener(ShopOrderInfoActivity activity) {
		super();

		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		Intent intent = new Intent(activity, HomeActivity.class);
		activity.startActivity(intent);
	}
}
