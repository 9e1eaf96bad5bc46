/*
 * A Handler callback for the render task's result; it forwards the message object unchanged to
 * handleRenderedBytes.
 */
package com.lanvinor.mkdesign.view.widget.collage.design;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the render task's PNG bytes (what 1) on the main thread and starts the upload.
 */
class RenderedBytesCallback implements Handler.Callback {

    final PrintFrameLayout owner;

    RenderedBytesCallback(PrintFrameLayout owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                owner.handleRenderedBytes(msg.obj);
                return true;
        }
        // Returning false for any other what lets the Handler's own handleMessage see the message.
        return false;
    }
}
