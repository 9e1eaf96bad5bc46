/*
 * Tracks the help pager for DesignHelpActivity. Dragging sets scrollPaused and going idle clears
 * it. Each selected page resets the tab icons, stores its position in currentPage and shows that
 * page's content for positions 0 to 2.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.support.v4.view.ViewPager;

/**
 * 页面改变监听 <br>
 */
class DesignHelpPageChangeListener implements ViewPager.OnPageChangeListener {

	final DesignHelpActivity activity;

	DesignHelpPageChangeListener(DesignHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		case ViewPager.SCROLL_STATE_IDLE:
			this.activity.scrollPaused = false;
			break;
		case ViewPager.SCROLL_STATE_DRAGGING:
			this.activity.scrollPaused = true;
			break;
		// Settling leaves scrollPaused as it is, so it stays true from a drag until the pager is
		// idle again.
		case ViewPager.SCROLL_STATE_SETTLING:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		this.activity.resetTabIcons();
		// DesignHelpHandler later moves the pager back to this stored page.
		this.activity.currentPage = position;
		switch (position) {
		case 0:
			this.activity.showFirstPage();
			break;
		case 1:
			this.activity.showSecondPage();
			break;
		case 2:
			this.activity.showThirdPage();
			break;
		}
	}
}
