/*
 * Keeps the guide indicators in step with the pager. Each selected page first resets the
 * indicators and then selects the tab for its position, from 0 to 3. Any other position leaves the
 * indicators reset.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.support.v4.view.ViewPager;

/**
 * 引导页改变监听 <br>
 */
class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

	final GuideActivity activity;

	GuidePageChangeListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// do nothing
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// do nothing
	}

	@Override
	public void onPageSelected(int position) {
		// The scroll callbacks above are empty, so only selection changes update the indicators.
		this.activity.resetIndicators();

		switch (position) {
		case 0:
			this.activity.selectFirstTab();
			break;
		case 1:
			this.activity.selectSecondTab();
			break;
		case 2:
			this.activity.selectThirdTab();
			break;
		case 3:
			this.activity.selectFourthTab();
			break;
		}
	}
}
