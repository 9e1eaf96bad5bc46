/*
 * Shows the design enlarged when the gesture callback fires, using DesignDescActivity's
 * designFrame as the source and its overlayView as the target.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.graphics.Bitmap;
import android.view.View;

import app.graphics.BitmapUtils;
import gesture.ImageCallbacks;

/**
 * 设计图的点击回调：显示大图 <br>
 */
class DesignDescEnlargeListener implements ImageCallbacks.ImageLoadCallback {

	final DesignDescActivity activity;

	DesignDescEnlargeListener(DesignDescActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageReady() {
		// Snapshots the design frame as drawn now and shows it enlarged in the overlay.
		Bitmap bitmap = BitmapUtils.viewToBitmap(this.activity.designFrame);
		this.activity.overlayView.setMyImageBitmap(bitmap);

		// Shown only after the new bitmap is set, so the overlay never appears with its earlier
		// image.
		this.activity.overlayView.setVisibility(View.VISIBLE);
	}
}
