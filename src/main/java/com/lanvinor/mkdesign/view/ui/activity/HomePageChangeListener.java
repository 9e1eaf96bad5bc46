/*
 * Watches the home banner pager: each selected page logs an analytics event, and each scroll state
 * change is copied into bannerScrollState.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.support.v4.view.ViewPager;

import com.umeng.analytics.MobclickAgent;

/**
 * 首页滚动监听 <br>
 */
class HomePageChangeListener implements ViewPager.OnPageChangeListener {

	final HomeActivity activity;

	HomePageChangeListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		MobclickAgent.onEvent(this.activity.getApplicationContext(), "100003");
	}

	/**
	 * Scroll positions and offsets are not used.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// HomeAutoScrollRunnable advances the banner only while this is SCROLL_STATE_IDLE.
		this.activity.bannerScrollState = state;
	}
}
