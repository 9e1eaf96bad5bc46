/*
 * UIL bitmap processor that stretches a decoded bitmap to exactly the size of its target view,
 * without cropping. For example, a 400x300 bitmap for a 200x200 view comes out 200x200.
 */
package com.lanvinor.mkdesign.view.widget.collage.design;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

class ScaleToViewProcessor implements BitmapProcessor {
    final DesignCollageController owner;
    /** Stock UIL passes a processor no target, so each display call gives its own. */
    final ImageAware imageAware;


    ScaleToViewProcessor(DesignCollageController owner, ImageAware imageAware) {
        this.owner = owner;
        this.imageAware = imageAware;
    }


    @Override
    public Bitmap process(Bitmap bitmap) {
        if (imageAware != null && bitmap != null) {
            // A bitmap already at the target size is returned unchanged.
            if (bitmap.getWidth() != imageAware.getWidth() || bitmap.getHeight() != imageAware.getHeight()) {
                Bitmap ret = Bitmap.createScaledBitmap(bitmap, imageAware.getWidth(), imageAware.getHeight(), true);
                // The source is recycled only after a scaled copy exists, so a failed scale still
                // returns the original.
                if (ret != null) {
                    bitmap.recycle();
                    bitmap = ret;
                }
            }
        } else {
            // Without a target or a bitmap, the result is null.
            bitmap = null;
        }
        return bitmap;
    }

}
