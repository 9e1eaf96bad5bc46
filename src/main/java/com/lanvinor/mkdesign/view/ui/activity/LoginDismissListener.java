/*
 * When the dialog it is attached to is dismissed, this cancels UserLoginActivity's in-flight login
 * request, allowing interruption, and nulls the field. With no request pending it does nothing.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.DialogInterface;

class LoginDismissListener implements DialogInterface.OnDismissListener {
	
	final UserLoginActivity activity;
	
	LoginDismissListener(UserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (activity.loginRequest != null) {
            activity.loginRequest.cancel(true);
            activity.loginRequest = null;
        }
	}
}
