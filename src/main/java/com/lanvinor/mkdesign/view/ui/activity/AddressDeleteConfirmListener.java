/*
 * Dialog button handler for confirming an address deletion: it dismisses the dialog first, then
 * asks the activity to delete the address whose id was captured at construction.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.DialogInterface;

class AddressDeleteConfirmListener implements DialogInterface.OnClickListener {

	final AddressManagerActivity activity;
	final int addressId;

	AddressDeleteConfirmListener(AddressManagerActivity activity, int addressId) {
		this.activity = activity;
		this.addressId = addressId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.deleteAddress(addressId);
	}
}
