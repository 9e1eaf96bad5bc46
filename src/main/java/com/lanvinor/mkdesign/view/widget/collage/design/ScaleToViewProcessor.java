package com.lanvinor.mkdesign.view.widget.collage.design;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * Stock UIL gives a processor no target view, so the bitmap passes through unchanged; the mask
 * views stretch masks to their own bounds when they draw.
 */
class ScaleToViewProcessor implements BitmapProcessor {
    final DesignCollageController owner;


    ScaleToViewProcessor(DesignCollageController owner) {
        this.owner = owner;
    }


    @Override
    public Bitmap process(Bitmap bitmap) {
        return bitmap;
    }

}
