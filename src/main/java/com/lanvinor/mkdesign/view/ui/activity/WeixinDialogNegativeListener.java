/*
 * Click listener for the negative button of a dialog shown by SettingActivity.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.DialogInterface;

/**
 * Cancel button of the WeChat dialog. It only dismisses the dialog.
 */
class WeixinDialogNegativeListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;

	WeixinDialogNegativeListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
