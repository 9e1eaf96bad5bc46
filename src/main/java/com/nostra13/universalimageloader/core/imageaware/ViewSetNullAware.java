/*
 * Both display hooks are empty, so the loader still runs the task for this view and calls its
 * listeners, but the view itself never changes.
 */
package com.nostra13.universalimageloader.core.imageaware;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The app's ImageAware for views that are not ImageViews: the view gives the size and identity of
 * the task, nothing is set into it; the loading listener takes the bitmap.
 */
public class ViewSetNullAware extends ViewAware {

    public ViewSetNullAware(View view) {
        super(view);
    }

    @Override
    protected void setImageDrawableInto(Drawable drawable, View view) {
    }

    @Override
    protected void setImageBitmapInto(Bitmap bitmap, View view) {
    }
}
