package com.lanvinor.mkdesign.view.ui.activity;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Counts a loaded SKU mask image, like the other ResourceMap listeners.
 */
class SkuMaskLoadListener implements ImageLoadingListener
{

    final GoodsLoadRunnable task;
    final int goodsIndex;
    final int skuIndex;

    SkuMaskLoadListener(GoodsLoadRunnable task, int goodsIndex, int skuIndex)
    {
        this.task = task;
        this.goodsIndex = goodsIndex;
        this.skuIndex = skuIndex;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view)
    {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
    {
        Log.i("ResourceMap", "[A" + goodsIndex + "][" + skuIndex + "] Sku Mask 失败, Url = " + imageUri);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
    {
        Log.i("ResourceMap", "[A" + goodsIndex + "][" + skuIndex + "] Sku Mask 成功。");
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
