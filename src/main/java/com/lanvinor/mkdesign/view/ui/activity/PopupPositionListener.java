/*
 * Menu listener for one work item. The constructor fixes the item's list position, and the clicked
 * menu entry chooses the action: 0 asks to confirm delete, 1 shares.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.widget.PopupWindow;

import com.lanvinor.mkdesign.view.widget.BottomPopupMenu;

/**
 * 列表选项监听器
 */
class PopupPositionListener implements BottomPopupMenu.OnPopupItemListener {
	final UserProfileActivity activity;
	final int position;
	PopupPositionListener(UserProfileActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}
	@Override
	public void onItemClick(int position, PopupWindow window) {
		if(window != null) window.dismiss();
		// position is the menu entry and this.position is the work item. For example, menu entry 1
		// on item 4 calls shareWorkItem(4).
		if(position == 0) activity.confirmDelete(this.position);
		else if(position == 1) activity.shareWorkItem(this.position);
	}

}
