/*
 * Image-loader callback for the design screen: once a bitmap has loaded, it wraps the bitmap in a
 * BitmapDrawable and hands it to the mask layer.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import android.view.View;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class DesignBackgroundLoadingListener extends SimpleImageLoadingListener {

	final DesignActivity activity;

	DesignBackgroundLoadingListener(DesignActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		// A failed load (null bitmap) or a mask layer not yet created leaves the layer unchanged.
		if (loadedImage != null && activity.maskLayer != null) {
			activity.maskLayer.setMaskHolder(new BitmapDrawable(activity
					.getResources(), loadedImage));
		}
	}
}
