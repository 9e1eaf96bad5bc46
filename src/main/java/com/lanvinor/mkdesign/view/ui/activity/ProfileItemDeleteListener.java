/*
 * Dialog button listener that remembers the work position it was created for. It dismisses the
 * dialog, then asks UserProfileActivity to delete the work at that position.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.DialogInterface;

class ProfileItemDeleteListener implements DialogInterface.OnClickListener {
	
	final UserProfileActivity activity;
	final int position;
	
	ProfileItemDeleteListener(UserProfileActivity activity,int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.deleteWork(position);
	}
}
