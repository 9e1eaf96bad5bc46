/*
 * Links the dialog's cancel event to the avatar upload request held by UserProfileActivity, which
 * is the only state it reads or clears.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.DialogInterface;

/**
 * 取消上传请求
 *
 */
class AvatarUploadCancelListener implements DialogInterface.OnCancelListener {
	final UserProfileActivity activity;
	AvatarUploadCancelListener(UserProfileActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		// A dialog cancelled by the user cancels a running upload (a dialog only replaced by another
		// one does not); clearing the slot makes a repeat cancel a no-op.
		if(activity.avatarUploadRequest != null) {
			activity.avatarUploadRequest.cancel(true);
			activity.avatarUploadRequest = null;
		}
	}

}
