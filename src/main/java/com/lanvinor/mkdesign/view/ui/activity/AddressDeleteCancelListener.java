/*
 * Dialog button handler for declining an address deletion: it dismisses the dialog and leaves the
 * address untouched.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.DialogInterface;

class AddressDeleteCancelListener implements DialogInterface.OnClickListener {

	final AddressManagerActivity activity;

	AddressDeleteCancelListener(AddressManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();		
	}
}
