/*
 * One click listener serves the address list's fixed buttons and every row's delete icon and body.
 * Add clears DataCache key 31 and opens the form with request code 30. Delete asks the activity
 * for a confirm dialog for the tagged position, and a tap on the body reuses the item-click logic.
 * getFormClass picks the Chinese form in production mode and the other form otherwise.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;

import com.lanvinor.mkdesign.R;

import app.api.AppConfig;
import app.graphics.DataCache;

/**
 * Handles the address list's back and add buttons and each row's delete button and body; a row's
 * position is read from its tag under the view's own id.
 */
class AddressClickListener implements View.OnClickListener {

	final AddressManagerActivity activity;

	AddressClickListener(AddressManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTopLeftImg:
			activity.onBackPressed();
			break;
		case R.id.btnAdd:
			// Key 31 empty means the form opens to add, not to edit.
			DataCache.put(31, null);
			activity.navigate(getFormClass(), true, 30);
			break;
		case R.id.ivIcon0:
			activity.showDeleteDialog((Integer) v.getTag(R.id.ivIcon0));
			break;
		case R.id.relativeLayout1:
			// The row's body acts as a tap on the row.
			new AddressItemClickListener(activity).onItemClick(null, v, (Integer) v.getTag(R.id.relativeLayout1), 0);
			break;
		}
	}

	static Class<?> getFormClass() {
		return AppConfig.currentMode == AppConfig.modeProduction ? AddAddressInfoCNActivity.class
				: AddAddressInfoActivity.class;
	}
}
