/*
 * Sets each ViewPager page's alpha from its distance to the centre.
 */
package com.lanvinor.mkdesign.view.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Help page transition: the page leaving or entering the centre fades out.
 */
public class CustomPageTransformer implements ViewPager.PageTransformer {

	/**
	 * Example: position -0.25 gives alpha 0.75, and pages one full page or more away are fully
	 * transparent.
	 */
	@Override
	public void transformPage(View page, float position) {
		// position is 0 for the centred page, -1 and 1 for its neighbours.
		page.setAlpha(1f - Math.min(1f, Math.abs(position)));
	}
}
