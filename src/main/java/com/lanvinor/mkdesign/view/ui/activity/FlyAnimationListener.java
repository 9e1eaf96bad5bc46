/*
 * Drives the views of MallGoodsDetailActivity from one add-to-cart animation. It reads flyImage
 * and buyLayout from the activity on each callback rather than keeping them, so a view cleared
 * after the screen is left is seen and skipped.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the image while it flies to the cart, hides it at the end and lets add-to-cart take
 * clicks again. The views are null once the screen has been left.
 */
class FlyAnimationListener implements Animation.AnimationListener {

    final MallGoodsDetailActivity activity;

    FlyAnimationListener(MallGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (activity.flyImage != null) {
            activity.flyImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.flyImage != null) {
            // INVISIBLE keeps the image's space, so the layout does not shift.
            activity.flyImage.setVisibility(View.INVISIBLE);
        }
        if (activity.buyLayout != null) {
            activity.buyLayout.setClickable(true);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
