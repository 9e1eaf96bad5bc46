/*
 * Runs when the progress dialog closes. It cancels the activity's pending request, if any, and
 * clears the shared pendingRequest field.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.DialogInterface;

/**
 * 关闭进度对话框
 * 
 *
 */
class AddAddressCNDismissListener implements DialogInterface.OnDismissListener {
	final AddAddressInfoCNActivity activity;
	AddAddressCNDismissListener(AddAddressInfoCNActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		// AddAddressCNHandler and UpdateAddressCNHandler null this field before calling
		// dismissProgress, so a dismiss that follows a finished reply finds nothing to cancel.
		if(activity.pendingRequest != null) {
			activity.pendingRequest.cancel(true);
			activity.pendingRequest = null;
		}
	}

}
