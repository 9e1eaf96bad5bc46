/*
 * Handler callback for the design screen: message 10 vibrates for 280 ms and makes the collage
 * controller fly out its slots, but only when a controller exists.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.os.Handler;
import android.os.Message;

class DesignHandlerCallback implements Handler.Callback {

	final DesignActivity activity;

	DesignHandlerCallback(DesignActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
		case 10:
			if (activity.collageController != null) {
				activity.vibrator.vibrate(280L);
				activity.collageController.flyOutSlots();
			}
			break;
		}

		// False lets the Handler also process the message itself.
		return false;
	}
}
