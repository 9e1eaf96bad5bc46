/*
 * Dialog key listener that consumes BACK when the dialog is not cancelable, so the key neither
 * cancels nor dismisses it.
 */
package app.graphics;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class CancelKeyListener implements DialogInterface.OnKeyListener {

	final boolean cancelable;

	CancelKeyListener(boolean cancelable) {
		this.cancelable = cancelable;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return !cancelable && keyCode == KeyEvent.KEYCODE_BACK;
	}
}
