/*
 * UIL loading listener that turns the edit layout's loading indicator on when an image load starts
 * and off when it fails, completes or is cancelled.
 */
package com.lanvinor.mkdesign.view.widget.collage.design;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class EditLoadingListener implements ImageLoadingListener {
    final EditDesignFrameLayout layout;

    EditLoadingListener(EditDesignFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // A null or empty URI does not turn the indicator on, though the end callbacks still turn
        // it off.
        if (imageUri != null && imageUri.length() > 0) {
            layout.showLoading(true);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        layout.showLoading(false);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        layout.showLoading(false);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        layout.showLoading(false);
    }
}
