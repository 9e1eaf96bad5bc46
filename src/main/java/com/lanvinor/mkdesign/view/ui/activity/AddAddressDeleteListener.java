/*
 * Confirm handler for deleting an address. It closes the dialog, asks the activity to send the
 * delete request, then logs Umeng event "800003" with the application context.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

/**
 * 删除数据
 *
 */
class AddAddressDeleteListener implements DialogInterface.OnClickListener {
	final AddAddressInfoActivity activity;
	AddAddressDeleteListener(AddAddressInfoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 删除地址
		dialog.dismiss();
		activity.requestDeleteAddress();
		MobclickAgent.onEvent(activity.getApplicationContext(), "800003");
	}
}
