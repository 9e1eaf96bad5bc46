/*
 * Two static factories over the BottomPopupMenu constructor; create passes a title resource of 0,
 * which hides the title.
 */
package com.lanvinor.mkdesign.view.widget;

import android.content.Context;

/**
 * Builds the bottom popup menus of a string array, with or without a title.
 */
public class PopupMenuFactory {

	/**
	 * titleRes should be a real string resource; 0 gives the same menu as create.
	 */
	public static BottomPopupMenu createTitled(Context context, BottomPopupMenu.OnPopupItemListener listener, int titleRes, int arrayRes) {
		return new BottomPopupMenu(context, listener, titleRes, arrayRes);
	}

	public static BottomPopupMenu create(Context context, BottomPopupMenu.OnPopupItemListener listener, int arrayRes) {
		return new BottomPopupMenu(context, listener, 0, arrayRes);
	}
}
