/*
 * Dialog button listener on the profile screen whose click only dismisses the dialog, whichever
 * button was pressed.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.DialogInterface;

class ProfileDismissListener implements DialogInterface.OnClickListener {
	
	final UserProfileActivity activity;
	
	ProfileDismissListener(UserProfileActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog,int which) {
		dialog.dismiss();
	}
}
