/*
 * In select mode (selectMode 1) the tapped position becomes the default address. Otherwise the
 * address at that position goes into DataCache key 31, and the form opens with request code 31 for
 * editing.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import app.data.AddressRepository;
import app.graphics.DataCache;

/**
 * A tap on a row outside its clickable body: picks the address in select mode, else opens it for edit.
 */
class AddressItemClickListener implements AdapterView.OnItemClickListener {

	final AddressManagerActivity activity;

	AddressItemClickListener(AddressManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.selectMode == 1) {
			activity.setDefaultAddress(position);
		} else {
			DataCache.put(31, AddressRepository.getInstance().getAddress(position));
			activity.navigate(AddressClickListener.getFormClass(), true, 31);
		}
	}
}
