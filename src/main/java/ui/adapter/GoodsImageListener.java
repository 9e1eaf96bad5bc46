/*
 * Passes ImageLoader's start and complete events to GoodsAdapter.setLoadingVisible, so a row's
 * progress bar shows while its picture loads and hides once it arrives.
 */
package ui.adapter;

import android.graphics.Bitmap;

import android.view.View;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 商品列表图片加载监听
 */
class GoodsImageListener extends SimpleImageLoadingListener {
    final GoodsAdapter adapter;

    GoodsImageListener(GoodsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        adapter.setLoadingVisible(view, true);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        adapter.setLoadingVisible(view, false);
    }
}
