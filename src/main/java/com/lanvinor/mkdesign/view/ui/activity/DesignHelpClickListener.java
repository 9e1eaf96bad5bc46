/*
 * Click handler for the help screen: the view with id btnCancel finishes the activity, and a click
 * on any other view does nothing.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;

import com.lanvinor.mkdesign.R;

/**
 * 引导页点击事件<br>
 */
class DesignHelpClickListener implements View.OnClickListener {

	final DesignHelpActivity activity;

	DesignHelpClickListener(DesignHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancel:
			this.activity.finish();
			break;
		}
	}
}
