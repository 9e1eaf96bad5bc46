/*
 * Image-loader callback for one SKU image: it logs the result tagged with goods and SKU indices,
 * and on success raises the ResourceMapActivity's shared imageLoaded count and posts the new value
 * to its downloadHandler.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Counts a loaded SKU image (its image, cover or mask: the kind), like the other ResourceMap listeners.
 */
class SkuImageLoadListener implements ImageLoadingListener
{

    final GoodsLoadRunnable task;
    /**
     * goodsIndex, skuIndex and kind are used only in the log lines.
     */
    final int goodsIndex;
    final int skuIndex;
    final String kind;

    SkuImageLoadListener(GoodsLoadRunnable task, int goodsIndex, int skuIndex, String kind)
    {
        this.task = task;
        this.goodsIndex = goodsIndex;
        this.skuIndex = skuIndex;
        this.kind = kind;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view)
    {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
    {
        // Failures are only logged and never counted, so imageLoaded counts successful loads
        // alone.
        Log.i("ResourceMap", "[A" + goodsIndex + "][" + skuIndex + "] Sku " + kind + " 失败, Url = " + imageUri);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
    {
        Log.i("ResourceMap", "[A" + goodsIndex + "][" + skuIndex + "] Sku " + kind + " 成功。");
        // The count is read into arg1 right after the increment, so each message carries the total
        // as of this load.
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
