/*
 * Handles the avatar source menu. The popup is closed first. Item 0 picks a photo; item 1 takes
 * one with the camera, but only when the SD card is available, and otherwise shows a prompt toast.
 * Other positions only close the popup.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.widget.PopupWindow;

import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.view.widget.BottomPopupMenu;

import app.graphics.FileUtils;
import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;

/**
 * 头像选择监听
 *
 */
class AvatarChoiceListener implements BottomPopupMenu.OnPopupItemListener {
	final UserProfileActivity activity;
	AvatarChoiceListener(UserProfileActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(int position, PopupWindow window) {
		if(window != null) window.dismiss();
		if(position == 0) activity.pickPhoto();
		else if(position == 1) {
			if(!FileUtils.isSdcardAvailable())
				ToastHelper.show(activity, R.string.user_prompt_sdcard);
			else activity.takePhoto();
		}
	}

}
