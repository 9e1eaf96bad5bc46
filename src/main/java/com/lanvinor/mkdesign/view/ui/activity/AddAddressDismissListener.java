/*
 * Runs when the progress dialog closes. It cancels the activity's pending request, if any, and
 * clears pendingRequest; UpdateAddressHandler nulls that field before dismissProgress.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.DialogInterface;

/**
 * 取消发布
 *
 */
class AddAddressDismissListener implements DialogInterface.OnDismissListener {
	final AddAddressInfoActivity activity;
	AddAddressDismissListener(AddAddressInfoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		if(activity.pendingRequest != null) {
			activity.pendingRequest.cancel(true);
			activity.pendingRequest = null;
		}
	}

}
