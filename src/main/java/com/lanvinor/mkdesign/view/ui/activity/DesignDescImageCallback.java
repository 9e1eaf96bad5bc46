package com.lanvinor.mkdesign.view.ui.activity;

import android.graphics.Bitmap;
import android.view.View;

import app.graphics.BitmapUtils;
import gesture.ImageCallbacks;

/**
 * 设计图片读取回调方法 <br>
 */
class DesignDescImageCallback implements ImageCallbacks.ImageLoadCallback {

	final DesignDescActivity activity;

	DesignDescImageCallback(DesignDescActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageReady() {
		// Snapshots the design frame as drawn now, and shows the overlay only after loading has
		// finished.
		Bitmap bitmap = BitmapUtils.viewToBitmap(this.activity.designFrame);
		this.activity.overlayView.setMyImageBitmap(bitmap);

		this.activity.overlayView.setVisibility(View.VISIBLE);
	}
}
