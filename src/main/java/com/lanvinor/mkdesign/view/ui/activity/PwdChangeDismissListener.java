/*
 * When the progress dialog is dismissed, this cancels any running password change request and
 * clears changeRequest. PwdChangeHandler nulls that field on completion.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.DialogInterface;

/**
 * 密码修改请求进度对话框
 * 
 *
 */
class PwdChangeDismissListener implements DialogInterface.OnDismissListener {
	final UserPwdChangeActivity activity;

	PwdChangeDismissListener(UserPwdChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (activity.changeRequest != null) {
			activity.changeRequest.cancel(true);
			activity.changeRequest = null;
		}
	}

}
