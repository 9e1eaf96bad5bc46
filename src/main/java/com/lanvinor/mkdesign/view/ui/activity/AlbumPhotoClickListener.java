/*
 * Handles the photo grid header. The top-left icon goes back; the top-right button commits the
 * current selection in RecentPhotoManager, sets result code 999 and finishes.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;

import app.data.RecentPhotoManager;

import com.lanvinor.mkdesign.R;

class AlbumPhotoClickListener implements View.OnClickListener {

	final AlbumPhotoActivity activity;

	AlbumPhotoClickListener(AlbumPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTopLeftImg:
			activity.onBackPressed();
			break;
		case R.id.btnTopRightBtn:
			RecentPhotoManager.getInstance().commitSelection();
			activity.setResult(999);
			activity.finish();
			break;
		default:
			break;
		}
	}
}
