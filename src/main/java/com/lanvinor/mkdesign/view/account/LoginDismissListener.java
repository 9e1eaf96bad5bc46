/*
 * Broadcasts "login required" whenever the login progress dialog is dismissed, for any reason, by
 * asking LoginManager to send it from the activity that showed the dialog.
 */
package com.lanvinor.mkdesign.view.account;

import android.app.Activity;
import android.content.DialogInterface;

class LoginDismissListener implements DialogInterface.OnDismissListener {
	final Activity activity;
	final LoginManager owner;

	LoginDismissListener(LoginManager manager, Activity activity) {
		this.owner = manager;
		this.activity = activity;
	}
	

	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.sendLoginRequiredBroadcast(activity);
	}
}
