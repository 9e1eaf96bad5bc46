/*
 * Lets the image loader put a loaded image behind the view's content instead of into an ImageView,
 * by overriding the two hooks ViewAware calls to show a drawable or a bitmap.
 */
package com.nostra13.universalimageloader.core.imageaware;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The app's ImageAware that shows the image as the view's background.
 */
public class ViewBackgroundAware extends ViewAware {

    public ViewBackgroundAware(View view) {
        super(view);
    }

    @Override
    protected void setImageDrawableInto(Drawable drawable, View view) {
        view.setBackgroundDrawable(drawable);
    }

    @Override
    protected void setImageBitmapInto(Bitmap bitmap, View view) {
        // The bitmap is wrapped with the view's resources so the drawable takes the screen
        // density.
        view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
    }
}
