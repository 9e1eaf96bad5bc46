package com.lanvinor.mkdesign.view.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import android.view.View;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class DesignMaskLoadingListener extends SimpleImageLoadingListener {

	final DesignActivity activity;

	DesignMaskLoadingListener(DesignActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		// A null bitmap or a missing mask layer is ignored, so nothing is set.
		if (loadedImage != null && activity.maskLayer != null) {
			activity.maskLayer.setMaskHolder(new BitmapDrawable(activity
					.getResources(), loadedImage));
		}
	}
}
