package com.lanvinor.mkdesign.view.widget.collage.design;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

class PicListLoadListener extends SimpleImageLoadingListener {
    final TouchHandler owner;
    final int position;
    final ArrayList pictures;


    PicListLoadListener(TouchHandler owner, int position, ArrayList pictures) {
        this.owner = owner;
        this.position = position;
        this.pictures = pictures;
    }

    @Override
    public void onLoadingComplete(String imageUri, ImageAware view, Bitmap loadedImage) {
        // Counts completions across all pictures. Position is the expected total, so fillSlots
        // runs once, when the last load completes.
        owner.loadedCount++;
        if (loadedImage != null) {
            MaskImageView imageView = (MaskImageView) view.getWrappedView();
            imageView.setMaskBitmap(loadedImage);
        }
        // all masks loaded
        if (owner.loadedCount == position) {
            owner.activity.hideLoading();
            owner.fillSlots(pictures);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, ImageAware view, FailReason failReason) {
        owner.activity.hideLoading();
    }

    @Override
    public void onLoadingCancelled(String imageUri, ImageAware view) {
        owner.activity.hideLoading();
    }
}
