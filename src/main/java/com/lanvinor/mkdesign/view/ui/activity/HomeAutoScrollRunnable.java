/*
 * Sends empty message 999 to the activity's handler, but only while bannerScrollState is
 * SCROLL_STATE_IDLE, so no message is sent during a drag or a settle.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.support.v4.view.ViewPager;

/**
 * 首页滚动后续线程执行 <br>
 */
class HomeAutoScrollRunnable implements Runnable {

	final HomeActivity activity;

	HomeAutoScrollRunnable(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (this.activity.bannerScrollState == ViewPager.SCROLL_STATE_IDLE) {
			this.activity.handler.sendEmptyMessage(999);
		}
	}
}
