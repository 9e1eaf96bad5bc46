/*
 * Lets a selected text be rotated and scaled by dragging a finger. onDown arms pendingSync and
 * records the base distance, but only while no text is being edited or added and a text is
 * selected. onScroll then rotates and scales toward the current raw pointer position for as long
 * as pendingSync stays set.
 */
package com.lanvinor.mkdesign.view.widget.collage.design;

import android.view.GestureDetector;
import android.view.MotionEvent;

class DragGestureListener extends GestureDetector.SimpleOnGestureListener {
    final DesignTextController editor;

    DragGestureListener(DesignTextController editor) {
        this.editor = editor;
    }

    public boolean onDown(MotionEvent e) {
        editor.pendingSync = false;
        if (!editor.isEditingText && !editor.isAddingText &&
                editor.selectedIndex >= 0) {
            editor.pendingSync = true;
            editor.rotationState.updateBaseDistance(e.getRawX(), e.getRawY());
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!editor.isEditingText && !editor.isAddingText &&
                editor.pendingSync && editor.selectedIndex >= 0) {
            editor.rotateAndScale(e2.getRawX(), e2.getRawY());
        }
        return true;
    }
}
