/*
 * Maps handler messages to AddressManagerActivity actions: what 1 reloads the address list, 2
 * queries logistics with msg.obj cast to String, and 3 hides the progress dialog.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.os.Handler;
import android.os.Message;

class AddressManagerHandlerCallback implements Handler.Callback {

	final AddressManagerActivity activity;

	AddressManagerHandlerCallback(AddressManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {		

		switch (msg.what) {
		case 1:
			activity.requestAddressList();
			break;
		case 2:
			activity.queryLogistics((String) msg.obj);
			break;
		case 3:
			activity.dismissProgress();
			break;
		}

		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}

}
