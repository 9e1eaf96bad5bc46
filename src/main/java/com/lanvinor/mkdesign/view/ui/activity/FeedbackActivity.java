/*
 * Feedback screen that collects a message and a contact email, prefills the email for signed-in
 * account users, and posts both to the feedback endpoint. One click listener serves the send
 * button and the back image. validateInput checks the fields. sendFeedback builds an IFeedbackReq,
 * posts it through the shared client with FeedbackResponseHandler, and shows a progress dialog
 * whose dismissal goes to FeedbackDismissListener. The requestHandle field keeps this activity
 * from starting a second post while one is set.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.api.AppConfig;
import app.base.BaseActivity;
import app.data.AddressRepository;
import app.graphics.AppUtils;
import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;

import com.loopj.android.http.RequestHandle;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.UserInfo;
import com.lanvinor.mkdesign.http.model.request.IFeedbackReq;
import com.lanvinor.mkdesign.http.model.response.BaseResponse;
import com.lanvinor.mkdesign.view.account.UserSession;

/**
 * 意见反馈页面
 */
public class FeedbackActivity extends BaseActivity {

	/**
	 * Built with this activity as its argument when the activity is constructed, then attached to
	 * both the send button and the back image in initView.
	 */
	private View.OnClickListener clickListener = new FeedbackClickListener(this);

	private EditText contentInput;
	private EditText accountInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_feedback);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.tvTopTitle)).setText(R.string.feed_back);
		Button sendBtn = (Button) findViewById(R.id.btnTopRightBtn);
		sendBtn.setOnClickListener(clickListener);
		sendBtn.setText(R.string.send);
		findViewById(R.id.ivTopLeftImg).setOnClickListener(clickListener);

		contentInput = (EditText) findViewById(R.id.etInput);
		accountInput = (EditText) findViewById(R.id.etAccount);
	}

	@Override
	protected void initData() {
		// Account users get their stored Mail prefilled. Guests start with an empty field and must
		// type an address, which validateInput requires.
		if (UserSession.getInstance().isAccountUser()) {
			UserInfo userInfo = UserSession.getInstance().getUserInfo();
			accountInput.setText(userInfo.Mail);
		} else {
			accountInput.setText("");
		}
	}

	RequestHandle requestHandle;

	public void sendFeedback() {
		// A non-null handle means a post was already started, so repeated taps send nothing more
		// while it stays set.
		if (requestHandle == null) {
			String content = contentInput.getText().toString();
			String account = accountInput.getText().toString();
			IFeedbackReq request;
			if (UserSession.getInstance().isAccountUser()) {
				String uid = UserSession.getInstance().getUserId();
				request = new IFeedbackReq(content, account, uid);
			} else {
				// Guests have no user id, so "-1" goes in the uid position of the request.
				request = new IFeedbackReq(content, account, "-1");
			}
			requestHandle = AddressRepository.getInstance().getClient()
					.post(this, AppConfig.feedUrl, request,
							new FeedbackResponseHandler(this, BaseResponse.class));

			// The post is started before the dialog appears, so the request is already in flight
			// when the wait dialog shows.
			showProgressDialog();
		}
	}

	private void showProgressDialog() {
		ProgressDialog dlg = showProgress(R.string.please_wait);
		dlg.setOnDismissListener(new FeedbackDismissListener(this));
		dlg.show();
	}

	public boolean validateInput() {
		// Checks run in order and only the first failure is toasted. For example, content of only
		// spaces trims to empty and shows prompt_enter_feedback without the email being checked at
		// all.
		if (TextUtils.isEmpty(contentInput.getText().toString().trim())) {
			ToastHelper.show(this, R.string.prompt_enter_feedback);
		} else if (TextUtils.isEmpty(accountInput.getText().toString().trim())) {
			ToastHelper.show(this, R.string.prompt_enter_email);
		} else if (!AppUtils.isEmail(accountInput.getText().toString().trim())) {
			ToastHelper.show(this, R.string.prompt_email_invalid);
		} else {
			return true;
		}
		return false;
	}

	@Override
	protected void handleEvent(String event, Object object) {

	}

}
