/*
 * Opens AlbumPhotoActivity for the tapped album, passing the tapped position through DataCache
 * slot 20.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import app.graphics.DataCache;

class AlbumFilesItemClickListener implements AdapterView.OnItemClickListener {

	final AlbumFilesListActivity activity;

	AlbumFilesItemClickListener(AlbumFilesListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap with no adapter, or an empty one, does nothing.
		if (activity.adapter == null || activity.adapter.getCount() == 0) {
			return;
		}
		DataCache.put(20, position);
		// In pick mode, slot 21 is also set to true, and navigate gets 21 instead of 20 as its
		// last argument.
		if (activity.pickMode) {
			DataCache.put(21, true);			
			activity.navigate(AlbumPhotoActivity.class, true, 21);
		} else {
			activity.navigate(AlbumPhotoActivity.class, true, 20);
		}
	}

}
