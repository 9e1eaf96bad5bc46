/*
 * Dialog button handler that dismisses the dialog, sets result code 999 on the design detail
 * activity and then goes back.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.DialogInterface;

/**
 * 设计详情页的对话框确定事件 <br>
 */
class DesignDescExitListener implements android.content.DialogInterface.OnClickListener {

	final DesignDescActivity activity;

	DesignDescExitListener(DesignDescActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// setResult comes before onBackPressed, so the code is in place when the back action runs.
		this.activity.setResult(999);
		this.activity.onBackPressed();
	}
}
