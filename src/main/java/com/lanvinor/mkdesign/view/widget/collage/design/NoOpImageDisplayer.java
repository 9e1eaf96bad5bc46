/*
 * BitmapDisplayer with an empty display method, so a loaded bitmap is not put on its target view
 * by UIL, and any effect of the load happens only in listeners or processors.
 */
package com.lanvinor.mkdesign.view.widget.collage.design;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

class NoOpImageDisplayer implements BitmapDisplayer {
    final DesignCollageController owner;

    NoOpImageDisplayer(DesignCollageController owner) {
        this.owner = owner;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
    }
}
