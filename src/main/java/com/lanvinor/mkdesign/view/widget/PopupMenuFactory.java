package com.lanvinor.mkdesign.view.widget;

import android.content.Context;

/**
 * Builds the bottom popup menus of a string array, with or without a title.
 */
public class PopupMenuFactory {

	public static AvatarPickerDialog createTitled(Context context, AvatarPickerDialog.OnPopupItemListener listener, int titleRes, int arrayRes) {
		return new AvatarPickerDialog(context, listener, titleRes, arrayRes);
	}

	public static AvatarPickerDialog create(Context context, AvatarPickerDialog.OnPopupItemListener listener, int arrayRes) {
		return new AvatarPickerDialog(context, listener, 0, arrayRes);
	}
}
