/*
 * When the feedback dialog closes, cancels the activity's pending request, letting it be
 * interrupted, and clears requestHandle. A later dismiss then finds nothing to cancel.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.DialogInterface;

/**
 * 对话框关闭回调方法 <br>
 */
class FeedbackDismissListener implements android.content.DialogInterface.OnDismissListener {

	final FeedbackActivity activity;

	FeedbackDismissListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (this.activity.requestHandle != null) {
			this.activity.requestHandle.cancel(true);
			this.activity.requestHandle = null;
		}
	}
}
