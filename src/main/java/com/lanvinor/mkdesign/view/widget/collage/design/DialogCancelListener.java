/*
 * Dialog button listener that cancels the layout's running upload, whichever button it is attached
 * to, since the button index is ignored.
 */
package com.lanvinor.mkdesign.view.widget.collage.design;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final PrintFrameLayout layout;

    DialogCancelListener(PrintFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        layout.cancelUpload();
    }
}
