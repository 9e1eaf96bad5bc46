/*
 * Cleans up after the add-to-cart animation on DesignDescActivity. On both end and cancel the
 * temporary iconView is removed from colorContainer, so an interrupted animation leaves no icon
 * behind; start and repeat need no action.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.nineoldandroids.animation.Animator;

/**
 * 加入购物车动画的监听 <br>
 */
class CartAnimatorListener implements Animator.AnimatorListener {

	final DesignDescActivity activity;

	CartAnimatorListener(DesignDescActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	/**
	 * The flying icon leaves the screen again once it reaches the cart, as before the animation.
	 */
	@Override
	public void onAnimationEnd(Animator animation) {
		removeIcon();
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		removeIcon();
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	private void removeIcon() {
		// The views are released when the screen is left.
		if (this.activity.colorContainer != null) {
			this.activity.colorContainer.removeView(this.activity.iconView);
		}
	}
}
