/*
 * Touch listener for the text editor that works only in mode 3 and while the activity has no
 * pending request. Touches on a tvContent view go to handleTouch. Every other touch feeds a
 * GestureDetector that is created on first use, and lifting or cancelling the gesture commits the
 * selected text.
 */
package com.lanvinor.mkdesign.view.widget.collage.design;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lanvinor.mkdesign.R;

class EditorTouchListener implements View.OnTouchListener {
    final DesignTextController editor;

    EditorTouchListener(DesignTextController editor) {
        this.editor = editor;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (editor.mode == 3) {
            // Returning false during a request leaves the touch unhandled, so no text moves while
            // the request runs.
            if (editor.activity.isRequestPending()) return false;
            if (view.getId() == R.id.tvContent) {
                return editor.handleTouch(view, event);
            }
            if (editor.gestureDetector == null) {
                editor.gestureDetector = new GestureDetector(editor.activity, editor.gestureListener);
            }

            boolean consumed = editor.gestureDetector.onTouchEvent(event);

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    editor.commitSelected();
                    // Clearing pendingSync keeps onScroll from rotating again until the next
                    // onDown arms it.
                    editor.pendingSync = false;
                }
                break;
            }
            return consumed;
        }
        return false;
    }
}
