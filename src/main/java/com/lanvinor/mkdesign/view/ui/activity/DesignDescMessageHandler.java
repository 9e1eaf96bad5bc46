/*
 * Message callback that sends what 1 to requestAddressList, what 2 to requestLogistics with the
 * String in msg.obj, and what 3 to dismissProgress. Other codes are ignored.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 处理设计信息 <br>
 */
class DesignDescMessageHandler implements Handler.Callback {

	final DesignDescActivity activity;

	DesignDescMessageHandler(DesignDescActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			this.activity.requestAddressList();
			break;
		case 2:
			this.activity.requestLogistics((String) msg.obj);
			break;
		case 3:
			this.activity.dismissProgress();
			break;
		}
		// Returning false also lets the Handler's own handleMessage run.
		return false;
	}
}
