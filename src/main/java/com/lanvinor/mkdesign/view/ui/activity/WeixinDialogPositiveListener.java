/*
 * Click listener for the positive button of a SettingActivity dialog: it closes the dialog, then
 * launches an installed app by package name or shows a hint string.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;
import com.lanvinor.mkdesign.R;

/**
 * Confirm button of the WeChat dialog: the account name is already on the clipboard, so WeChat
 * is opened to paste it. Without WeChat installed only a hint is shown.
 */
class WeixinDialogPositiveListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;

	WeixinDialogPositiveListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed first, so it closes whether or not the launch succeeds.
		dialog.dismiss();
		// getLaunchIntentForPackage returns null when the package is not installed or has no
		// launcher activity, which selects the hint branch.
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
		if (intent != null) {
			activity.startActivity(intent);
		} else {
			ToastHelper.show(activity, R.string.wxsdk_demo_not_support_api_hint);
		}
	}
}
