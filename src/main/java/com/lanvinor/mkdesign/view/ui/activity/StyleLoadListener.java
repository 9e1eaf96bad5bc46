/*
 * Image-loader callback for style images that logs each result and, on success, raises the
 * activity's shared imageLoaded count and sends the new value to downloadHandler.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Counts a loaded style image, like the other ResourceMap listeners.
 */
class StyleLoadListener implements ImageLoadingListener
{

    /**
     * Used only to reach the owning activity's counter and handler.
     */
    final StyleLoadRunnable task;

    StyleLoadListener(StyleLoadRunnable task)
    {
        this.task = task;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view)
    {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
    {
        // A failed load is logged without the style it belongs to and is not counted.
        Log.i("ResourceMap", "Style 失败, Url = " + imageUri);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
    {
        Log.i("ResourceMap", "Style 成功。");
        // Shares imageLoaded with the SKU listener, so the count covers both kinds of image.
        task.activity.imageLoaded++;
        Message message = task.activity.downloadHandler.obtainMessage();
        message.arg1 = task.activity.imageLoaded;
        task.activity.downloadHandler.sendMessage(message);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view)
    {
    }

}
