/*
 * Image loading listener that sets a successfully loaded, non-null bitmap as the mask of the given
 * MaskImageView. Failed and cancelled loads fall to the superclass's empty callbacks and leave the
 * view as it was.
 */
package com.lanvinor.mkdesign.view.widget.collage.design;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class MaskBitmapLoadListener extends SimpleImageLoadingListener {
    final DesignCollageController.MaskLoadingListener editor;
    final MaskImageView view;

    MaskBitmapLoadListener(DesignCollageController.MaskLoadingListener editor, MaskImageView view) {
        this.editor = editor;
        this.view = view;
    }

    @Override
    public void onLoadingComplete(String imageUri, View imageAware, Bitmap loadedImage) {
        if (loadedImage != null) {
            view.setMaskBitmap(loadedImage);
        }
    }
}
