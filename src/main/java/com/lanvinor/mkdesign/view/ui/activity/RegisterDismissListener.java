/*
 * Cancels and clears the pending registration request when the progress dialog is dismissed.
 * RegisterHandler nulls requestHandle before dismissProgress.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.DialogInterface;

/**
 * 注册监听
 * 
 *
 */
class RegisterDismissListener implements DialogInterface.OnDismissListener {
	final UserRegisterActivity activity;
	RegisterDismissListener(UserRegisterActivity activity) {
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
