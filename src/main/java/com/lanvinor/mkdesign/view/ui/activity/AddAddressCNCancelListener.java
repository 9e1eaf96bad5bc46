/*
 * Click handler for a dialog button on the address form. It only closes the dialog; the stored
 * activity reference is not read here.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.DialogInterface;

/**
 * 取消地址添加
 * 
 *
 */
class AddAddressCNCancelListener implements DialogInterface.OnClickListener {
	final AddAddressInfoCNActivity activity;
	AddAddressCNCancelListener(AddAddressInfoCNActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); }

}
