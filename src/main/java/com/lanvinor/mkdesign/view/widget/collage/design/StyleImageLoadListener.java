/*
 * Listens to the load of one style's mask image. At start, the style view is shown for a non-empty
 * URI and hidden otherwise, but only when this listener's position is the activity's current
 * style. On completion that view is hidden and the bitmap becomes the collage's mask holder.
 */
package com.lanvinor.mkdesign.view.widget.collage.design;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lanvinor.mkdesign.http.model.GoodsStyle;

class StyleImageLoadListener extends SimpleImageLoadingListener {

    final DesignCollageController owner;
    final int position;
    final GoodsStyle style;

    StyleImageLoadListener(DesignCollageController owner, int position, GoodsStyle style) {
        this.owner = owner;
        this.position = position;
        this.style = style;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (owner.styleView != null && position == owner.activity.getStyleIndex()) {
            owner.styleView.setVisibility(!(imageUri != null && imageUri.length() != 0) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (position == owner.activity.getStyleIndex() && owner.styleView != null) {
            owner.styleView.setVisibility(View.GONE);
        }
        if (loadedImage != null && owner.collageLayout != null) {
            owner.collageLayout.setMaskHolder(new BitmapDrawable(owner.activity.getResources(), loadedImage));
        }
        // setStyles runs even when the bitmap is null or the collage layout is missing, so the
        // style's slots are set up whatever the load produced.
        owner.setStyles(style.PicList);
    }

}
