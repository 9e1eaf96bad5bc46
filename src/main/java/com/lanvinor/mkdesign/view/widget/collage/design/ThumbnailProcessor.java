package com.lanvinor.mkdesign.view.widget.collage.design;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

class ThumbnailProcessor implements BitmapProcessor {
    final DesignCollageController owner;


    ThumbnailProcessor(DesignCollageController owner) {
        this.owner = owner;
    }


    @Override
    public Bitmap process(Bitmap bitmap) {
        // Stock UIL gives a processor no target view, so the slot size is unknown here. The
        // bitmap passes through, sampled down by UIL to about the slot size, and the slot's
        // centre-crop fits it.
        return bitmap;
    }


}
