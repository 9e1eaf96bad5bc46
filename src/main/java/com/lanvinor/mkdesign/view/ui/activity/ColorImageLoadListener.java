/*
 * Receives image loader callbacks for the color images queued by ColorLoadRunnable and reports
 * progress to ResourceMapActivity. Each completed load increments the activity's shared
 * imageLoaded counter and posts the new value as arg1 to downloadHandler, which updates the
 * downloaded-count text. A failure is only logged and leaves the counter unchanged, and start and
 * cancel do nothing.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ColorImageLoadListener implements ImageLoadingListener
{

    final ColorLoadRunnable task;

    ColorImageLoadListener(ColorLoadRunnable colorLoadRunnable)
    {
        task = colorLoadRunnable;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view)
    {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
    {
        Log.i("ResourceMap", "GoodsProperty 失败 = " + imageUri);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
    {
        Log.i("ResourceMap", "GoodsProperty 成功 。");
        task.activity.imageLoaded++;
        // Going through downloadHandler moves the text update onto the Looper of the thread that
        // created the handler, which is the thread that constructed the activity.
        Message message = task.activity.downloadHandler.obtainMessage();
        message.arg1 = task.activity.imageLoaded;
        task.activity.downloadHandler.sendMessage(message);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view)
    {
    }

}
