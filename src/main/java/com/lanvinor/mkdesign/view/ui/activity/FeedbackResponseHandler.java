/*
 * Handles the feedback submission response. For action 9990 a successful result shows a success
 * toast and goes back, and a failed one shows its ErrorSimple. Action 9991 shows errorMsg and 9993
 * shows a network-failure string.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.response.BaseResponse;

import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;

/**
 * 意见反馈请求的回调处理 <br>
 */
class FeedbackResponseHandler extends GsonHttpResponseHandler {

	final FeedbackActivity activity;

	FeedbackResponseHandler(FeedbackActivity activity, Class<?> dataClazz) {
		super(dataClazz);

		this.activity = activity;
	}

	@Override
	public void onActionMsg(String accessToken, int actionId, Object result, String errorMsg) {
		handleFeedbackResponse(accessToken, actionId, (BaseResponse) result, errorMsg);
	}

	public void handleFeedbackResponse(String accessToken, int actionId, BaseResponse result, String errorMsg) {
		switch (actionId) {
		case 9990:
			// 提交成功
			if (result != null && result.isSuccess()) {
				ToastHelper.show(this.activity, R.string.add_feedback_suceed);
				this.activity.onBackPressed();
			} else if (result != null) {
				ToastHelper.show(this.activity, result.ErrorSimple);
			}
			break;
		case 9991:
			ToastHelper.show(this.activity, errorMsg);
			break;
		case 9993:
			ToastHelper.show(this.activity, R.string.network_connect_faild);
			break;
		}
		// These two steps run after the switch for every action code, including a null result, so
		// the handle is cleared and the progress ends whatever the outcome.
		this.activity.requestHandle = null;
		this.activity.dismissProgress();
	}
}
