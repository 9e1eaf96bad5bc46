/*
 * Hides DesignDescActivity's enlarged-design overlay when the gesture callback fires, undoing what
 * DesignDescEnlargeListener shows; GONE also frees the overlay's layout space.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;

import gesture.ImageCallbacks;

/**
 * 设计大图的点击回调 <br>
 */
class DesignDescTouchListener implements ImageCallbacks.ImageLoadCallback {

	final DesignDescActivity activity;

	DesignDescTouchListener(DesignDescActivity activity) {
		this.activity = activity;
	}

	/**
	 * A tap on the enlarged design closes it.
	 */
	@Override
	public void onImageReady() {
		this.activity.overlayView.setVisibility(View.GONE);
	}
}
