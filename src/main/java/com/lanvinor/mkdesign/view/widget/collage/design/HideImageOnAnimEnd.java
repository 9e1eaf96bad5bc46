/*
 * Animator listener that resets the given image view through the controller when the animation
 * ends. The superclass is an inner class, so owner.super() ties it to that controller.
 */
package com.lanvinor.mkdesign.view.widget.collage.design;

import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;

class HideImageOnAnimEnd extends DesignCollageController.RemoveAnimatorListener {
    final DesignCollageController owner;
    final ImageView imageView;

    HideImageOnAnimEnd(DesignCollageController owner, ImageView imageView) {
        owner.super();
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.resetImage(imageView);
    }
}
