/*
 * Handler that, on any message whatever its what code, moves the help pager to the activity's
 * currentPage and sets the page scroller's duration to 600.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 引导页信息跟定时滚动 <br>
 */
class DesignHelpHandler extends Handler {
	final DesignHelpActivity activity;

	DesignHelpHandler(DesignHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		this.activity.pager.setCurrentItem(this.activity.currentPage);
		this.activity.pageScroller.setDuration(600);
	}
}
