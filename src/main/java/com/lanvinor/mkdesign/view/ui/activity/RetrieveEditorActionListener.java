/*
 * Handles the Go key on the email input. It returns true, consuming the action, only when
 * validateEmail returns false. In every other case it returns false and the action is not
 * consumed.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lanvinor.mkdesign.R;

/**
 * 编辑监听
 * 
 *
 */
class RetrieveEditorActionListener implements TextView.OnEditorActionListener {
	final UserPwdRetrieveActivity activity;

	RetrieveEditorActionListener(UserPwdRetrieveActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		boolean handler = false;
		if (actionId == EditorInfo.IME_ACTION_GO && view.getId() == R.id.etInput) {
			// For example, an invalid email makes validateEmail false, so true is returned.
			handler = !activity.validateEmail();
		}
		return handler;
	}
}
