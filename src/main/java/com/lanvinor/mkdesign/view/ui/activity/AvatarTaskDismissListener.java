package com.lanvinor.mkdesign.view.ui.activity;

import android.content.DialogInterface;

/**
 * 取消上传请求
 *
 */
class AvatarTaskDismissListener implements DialogInterface.OnDismissListener {
	final UserProfileActivity activity;
	AvatarTaskDismissListener(UserProfileActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		// A dismissed dialog cancels a running upload; clearing the slot makes a repeat dismiss a
		// no-op.
		if(activity.avatarUploadRequest != null) {
			activity.avatarUploadRequest.cancel(true);
			activity.avatarUploadRequest = null;
		}
	}

}
