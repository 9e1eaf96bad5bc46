/*
 * Message callback that takes a message with what 0 and a non-null obj and applies the Bitmap in
 * msg.obj as the design frame's mask background.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * 处理设计完成信息, 获取到图片后 <br>
 */
class DesignDescBitmapHandler implements Handler.Callback {

	final DesignDescActivity activity;

	DesignDescBitmapHandler(DesignDescActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (msg.obj != null) {
				this.activity.designFrame.setMaskBackground((Bitmap) msg.obj);
			}
			break;
		}
		// Returning false lets the owning Handler's own handleMessage run as well.
		return false;
	}
}
