/*
 * Watches a text field on UserLoginActivity and, after every edit, shows view2Container when the
 * text is non-empty and hides it when the text is empty.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class LoginPasswordWatcher implements TextWatcher {
	
	final UserLoginActivity activity;
	
	LoginPasswordWatcher(UserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        
    }

	@Override
    public void afterTextChanged(Editable editable) {
        // GONE also frees the container's layout space. For example, deleting the last character
        // gives length 0 and hides it.
        activity.view2Container.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
