/*
 * Routes the touches that reach the frame itself to one of two controllers, chosen by the edit
 * mode. setControllers must run before setEditMode or any touch, since both controllers are used
 * without null checks.
 */
package com.lanvinor.mkdesign.view.widget.collage.design;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The design area. Touches no child takes go to the text editor in text mode (3), otherwise to
 * the collage (long-press drag, swap, tap menu, two-finger spread).
 */
public class EditFrameLayout extends FrameLayout {

    private DesignCollageController collageController;
    private DesignTextController textHelper;
    private int editMode;

    public EditFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setControllers(DesignCollageController collageController, DesignTextController textHelper) {
        this.collageController = collageController;
        this.textHelper = textHelper;
    }

    public void setEditMode(int mode) {
        // The mode is kept here for routing and is also passed on to the text controller.
        editMode = mode;
        textHelper.setMode(mode);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (editMode == 3) {
            return textHelper.handleTouch(this, event);
        }
        // Every mode other than 3 goes to the collage controller.
        return collageController.handlePinchTouch(this, event);
    }
}
