/*
 * Scales and fades ViewPager pages by their distance from the centre.
 */
package com.lanvinor.mkdesign.view.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Banner page transition: pages leaving or entering the centre fade and shrink a little.
 */
public class BannerPageTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.9f;
	private static final float MIN_ALPHA = 0.5f;

	@Override
	public void transformPage(View page, float position) {
		// position is 0 for the centred page, -1 and 1 for its neighbours.
		float offset = Math.min(1f, Math.abs(position));
		// Distances beyond one page are clamped, so far pages stay at the minimum. Example:
		// position 0.5 gives scale 1 - 0.1 * 0.5 = 0.95 and alpha 1 - 0.5 * 0.5 = 0.75.
		float scale = 1f - (1f - MIN_SCALE) * offset;
		page.setScaleX(scale);
		page.setScaleY(scale);
		page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
	}
}
