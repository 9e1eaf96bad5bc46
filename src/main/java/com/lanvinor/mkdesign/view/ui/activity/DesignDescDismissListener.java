/*
 * Dialog button handler for the design detail screen that only dismisses the dialog. The held
 * activity and the which argument are not used.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.DialogInterface;

/**
 * 设计详情页的对话框关闭事件 <br>
 */
class DesignDescDismissListener implements android.content.DialogInterface.OnClickListener {

	final DesignDescActivity activity;

	DesignDescDismissListener(DesignDescActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
