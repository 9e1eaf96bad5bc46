/*
 * When the progress dialog is dismissed, this cancels any running retrieval request and clears
 * requestHandle. RetrieveHandler nulls that field on completion.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.DialogInterface;

/**
 * 进度对话框
 * 
 *
 */
class RetrieveDismissListener implements DialogInterface.OnDismissListener {
	final UserPwdRetrieveActivity activity;

	RetrieveDismissListener(UserPwdRetrieveActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (activity.requestHandle != null) {
			activity.requestHandle.cancel(true);
			activity.requestHandle = null;
		}
	}

}
