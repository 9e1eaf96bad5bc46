package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;

import com.lanvinor.mkdesign.R;

/**
 * 意见反馈页点击事件 <br>
 */
class FeedbackClickListener implements View.OnClickListener {

	final FeedbackActivity activity;

	FeedbackClickListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTopLeftImg:
			// 返回键
			this.activity.onBackPressed();
			break;
		case R.id.btnTopRightBtn:
			// sendFeedback runs only when validateInput returns true; otherwise the click does
			// nothing here.
			if (this.activity.validateInput()) {
				this.activity.sendFeedback();
			}
			break;
		}
	}
}
