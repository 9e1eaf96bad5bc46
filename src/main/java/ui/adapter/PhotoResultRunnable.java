/*
 * Runs the result handling for a finished activity on the adapter's thread after onActivityResult
 * returns. It first hides the progress and then dispatches by request code.
 */
package ui.adapter;

import android.content.Intent;

class PhotoResultRunnable implements Runnable {

	final PhotoAdapter adapter;
	final int requestCode;
	final Intent data;

	PhotoResultRunnable(PhotoAdapter adapter, int requestCode, Intent data) {
		this.adapter = adapter;
		this.requestCode = requestCode;
		this.data = data;
	}

	@Override
	public void run() {
		adapter.activity.dismissProgress();

		if (requestCode == 1) {
			adapter.handleCameraResult();
			// Every branch that can change the recent list saves it afterwards; the crop branch
			// does not change it.
			adapter.saveSelectedPhotos();
		} else if (requestCode == 20) {
			adapter.refreshPhotos();
			adapter.saveSelectedPhotos();
		} else if (requestCode == 22) {
			adapter.refreshPhotos();
			adapter.saveSelectedPhotos();
		} else if (requestCode == 21) {
			adapter.handlePhotoResult(data);
			adapter.saveSelectedPhotos();
		} else if (requestCode == 4) {
			// Any other request code only dismisses the progress.
			adapter.handleCropResult();
		}
	}

}
