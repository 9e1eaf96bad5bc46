/*
 * Dialog button handler for the design screen that closes the dialog and then calls the activity's
 * exitDesign.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.DialogInterface;

/**
 * 设计页的对话框确定事件 <br>
 */
class DesignConfirmListener implements android.content.DialogInterface.OnClickListener {
	
	final DesignActivity activity;
	
	DesignConfirmListener(DesignActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The which argument is ignored, so any button wired to this listener exits.
		dialog.dismiss();
		this.activity.exitDesign();
	}
}
