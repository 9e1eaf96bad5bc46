/*
 * Reacts to a tap on a photo in the grid. In pick mode, the tapped PhotoInfo is returned to the
 * caller under the extra "PhotoInfo" with result code 999, and the screen closes. Otherwise, the
 * tap toggles the photo in RecentPhotoManager's selection and shows or hides its ivIcon1 marker.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;
import app.data.RecentPhotoManager;

import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.PhotoInfo;

class AlbumPhotoItemClickListener implements AdapterView.OnItemClickListener {

	final AlbumPhotoActivity activity;

	AlbumPhotoItemClickListener(AlbumPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (activity.adapter == null || activity.adapter.getCount() == 0) {
			return;
		}
		// The position is checked against the adapter count, so album.photos must hold at least
		// that many entries for get to succeed.
		if (position < 0 || position >= activity.adapter.getCount()) {
			return;
		}
		if (activity.album.photos == null) {
			return;
		}
		PhotoInfo photo = activity.album.photos.get(position);
		if (activity.pickMode) {
			Intent intent = new Intent();
			intent.putExtra("PhotoInfo", photo);
			activity.setResult(999, intent);
			activity.finish();
		} else {
			
			if (RecentPhotoManager.getInstance().isSelected(photo.LibraryId)) {
				RecentPhotoManager.getInstance().unselectPhoto(photo);
				view.findViewById(R.id.ivIcon1).setVisibility(View.GONE);
			} else {
				// At most 20 photos may be selected; a tap that would add a 21st only shows the
				// limit message.
				if (RecentPhotoManager.getInstance().getSelectedCount() >= 20) {
					ToastHelper.show(activity, activity.getString(
							R.string.format_selected_photo_amount,
							20));
				} else {
					RecentPhotoManager.getInstance().selectPhoto(photo);
					view.findViewById(R.id.ivIcon1).setVisibility(View.VISIBLE);
				}
			}
		}
	}

}
