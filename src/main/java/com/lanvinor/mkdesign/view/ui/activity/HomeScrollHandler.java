/*
 * Message callback that, for what 999, moves the banner pager one page forward with smooth
 * scrolling.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 主页滚动handler <br>
 */
class HomeScrollHandler implements Handler.Callback {

	final HomeActivity activity;

	HomeScrollHandler(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 999:
			this.activity.bannerPager.setCurrentItem(this.activity.bannerPager.getCurrentItem() + 1, true);
			break;
		default:
			break;
		}
		// Returning true marks every message as handled, so the Handler's own handleMessage is not
		// called.
		return true;
	}
}
