/*
 * Image loader callbacks for the goods-type tab images queued by TypeLoadRunnable. A completed
 * load increments the activity's shared imageLoaded counter and posts the new value to
 * downloadHandler as arg1. A failure only logs the URL, and start and cancel are ignored.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class TypeImageLoadListener implements ImageLoadingListener
{

    final TypeLoadRunnable task;

    TypeImageLoadListener(TypeLoadRunnable task)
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
        Log.i("ResourceMap", "GoodsType 失败, Url = " + imageUri);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
    {
        Log.i("ResourceMap", "GoodsType 成功。");
        // ColorImageLoadListener increments this same counter, so the displayed figure combines
        // the completions of both kinds of image.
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
