/*
 * Loads region data off the main thread. A progress dialog is shown first, then the background
 * step writes AddressRepository's regions into the activity's regionList. When it finishes,
 * progress closes and, if the region field is still empty, indexes 0, 0, 0 are displayed.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.os.AsyncTask;

import com.lanvinor.mkdesign.R;

import app.data.AddressRepository;

/**
 * 地址数据读取
 *
 */
class AddressDataLoadTask extends AsyncTask<Void, Void, Void> {
	final AddAddressInfoCNActivity activity;
	AddressDataLoadTask(AddAddressInfoCNActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	protected Void doInBackground(Void... params) {
		activity.regionList = AddressRepository.getInstance().
				loadRegions(activity.getApplicationContext());
		return null;
	}
	@Override
	protected void onPreExecute() {
		activity.showProgress(R.string.please_wait, false);
	}
	@Override
	protected void onPostExecute(Void v) {
		activity.dismissProgress();
		// Only an empty field is filled, so a region the user already chose through the picker is
		// kept.
		if(activity.regionView.getText().length() == 0)
			activity.showRegionText(0, 0, 0);
	}
}
