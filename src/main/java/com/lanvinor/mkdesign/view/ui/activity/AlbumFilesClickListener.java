/*
 * Click handler for the album list header: only the top-left icon acts, going back, and every
 * other view id is ignored.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;

import com.lanvinor.mkdesign.R;

class AlbumFilesClickListener implements View.OnClickListener {

	final AlbumFilesListActivity activity;

	AlbumFilesClickListener(AlbumFilesListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTopLeftImg:
			activity.onBackPressed();
			break;

		default:
			break;
		}
	}
}
