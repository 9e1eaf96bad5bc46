/*
 * Supplies a Universal Image Loader BitmapDisplayer whose display does nothing. A load with these
 * options therefore never puts its bitmap into the ImageAware target.
 */
package com.lanvinor.mkdesign.view.widget.collage.design;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * The print loads its images with loadImageSync only, so nothing is displayed into a view.
 */
class PrintNoOpDisplayer implements BitmapDisplayer {

    final PrintFrameLayout owner;

    PrintNoOpDisplayer(PrintFrameLayout owner) {
        this.owner = owner;
    }

    /**
     * Leaves the target untouched; the loaded bitmap reaches only the code that asked for it.
     */
    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
    }
}
