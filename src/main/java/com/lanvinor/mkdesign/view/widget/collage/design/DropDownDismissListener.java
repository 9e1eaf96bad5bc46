/*
 * Called by the PopupWindow whenever it is dismissed, for any reason; it reads the list's arrow
 * view and down icon straight from the MyDropDownList fields.
 */
package com.lanvinor.mkdesign.view.widget.collage.design;

import android.widget.PopupWindow;

/**
 * When the list closes, the arrow points down again and the window is opaque again.
 */
class DropDownDismissListener implements PopupWindow.OnDismissListener {

    final MyDropDownList dropDownList;

    DropDownDismissListener(MyDropDownList dropDownList) {
        this.dropDownList = dropDownList;
    }

    @Override
    public void onDismiss() {
        dropDownList.arrowImage.setImageResource(dropDownList.downResId);
        dropDownList.setActivityTrans(1f);
    }
}
