/*
 * Dialog button handler for the design screen that only dismisses the dialog. The held activity is
 * not used.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.DialogInterface;

/**
 * 设计页的对话框关闭事件 <br>
 */
class DesignDismissListener implements android.content.DialogInterface.OnClickListener {

	final DesignActivity activity;

	DesignDismissListener(DesignActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
