package com.lanvinor.mkdesign.view.widget.collage.design;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

class PicListLoadListener extends SimpleImageLoadingListener {
    final DesignCollageController owner;
    final int position;
    final ArrayList pictures;


    PicListLoadListener(DesignCollageController owner, int position, ArrayList pictures) {
        this.owner = owner;
        this.position = position;
        this.pictures = pictures;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Counts completions, failures and cancels across all pictures. Position is the expected
        // total, so fillSlots runs once, when the last load ends.
        owner.loadedCount++;
        if (loadedImage != null) {
            MaskImageView imageView = (MaskImageView) view;
            imageView.setMaskBitmap(loadedImage);
        }
        // all masks loaded
        if (owner.loadedCount == position) {
            owner.activity.dismissProgress();
            owner.fillSlots(pictures);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // A slot whose mask did not load still counts, so the slots are filled once all are done.
        onLoadingComplete(imageUri, view, null);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        onLoadingComplete(imageUri, view, null);
    }
}
