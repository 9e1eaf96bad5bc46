/*
 * A one-shot global-layout listener on the preview container that hands control to the owner's
 * startRenderTask after the first layout pass.
 */
package com.lanvinor.mkdesign.view.widget.collage.design;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Starts the render once the off-screen preview has been laid out, then stops listening.
 */
class RenderOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PrintFrameLayout owner;
    final View container;

    RenderOnLayoutListener(PrintFrameLayout owner, View container) {
        this.owner = owner;
        this.container = container;
    }

    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout() {
        // removeOnGlobalLayoutListener exists from API 16; older versions have only the older
        // name, hence the version check and the lint suppression.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Removing the listener before rendering keeps later layout passes from starting the
            // render again.
            container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        owner.startRenderTask();
    }
}
