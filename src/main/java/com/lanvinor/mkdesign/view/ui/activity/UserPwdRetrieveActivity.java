/*
 * Password-recovery screen: the user enters an email and submits it through listeners wired in
 * initView. retrievePassword validates the email and posts it to the forgot-password URL through
 * the shared client, with a RetrieveHandler for the reply. It then keeps the returned handle in
 * requestHandle and shows a progress dialog whose dismissal goes to RetrieveDismissListener.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.api.AppConfig;
import app.base.BaseActivity;
import app.graphics.AppUtils;
import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;
import app.data.AddressRepository;

import com.loopj.android.http.RequestHandle;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.request.IUserPwdRetrieveReq;
import com.lanvinor.mkdesign.http.model.response.IUserPwdRetrieveRes;

/**
 * 用户密码找回页面
 */
public class UserPwdRetrieveActivity extends BaseActivity {

	/**
	 * 邮箱输入框
	 */
	EditText emailInput;

	/**
	 * 找回密码响应接口句柄
	 */
	RequestHandle requestHandle;

	/* 回车键事件处理 */
	private TextView.OnEditorActionListener editorActionListener = new RetrieveEditorActionListener(
			this);
	/* 单击事件侦听器 */
	private View.OnClickListener clickListener = new RetrieveClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_pwd_retrieve);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		// 初始化Input Text
		emailInput = (EditText) findViewById(R.id.etInput);
		emailInput.setOnEditorActionListener(editorActionListener);
		// 设置回退键事件侦听
		findViewById(R.id.ivTopLeftImg).setOnClickListener(clickListener);
		// 设置提交键事件侦听
		findViewById(R.id.btnTopRightBtn).setOnClickListener(clickListener);		
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void handleEvent(String event, Object data) {
		
	}
	
	/**
	 * 提交找回密码请求
	 */
	final void retrievePassword() {
		// While requestHandle is non-null, further calls return at once, so repeated taps send
		// only one request.
		if (requestHandle != null) {
			return;
		}
		if (!validateEmail()) {
			return;
		}
		String email = emailInput.getText().toString();
		
		IUserPwdRetrieveReq req = new IUserPwdRetrieveReq( email);
		
		// 发出找回密码请求
		requestHandle = AddressRepository.getInstance().getClient()
				.post(AppConfig.forgotPasswordUrl, req,
						new RetrieveHandler(this, IUserPwdRetrieveRes.class));
		// 显示等待提示
		ProgressDialog progressDialog = showProgress(R.string.please_wait);
		// The handle is stored before the dialog appears, so a second submit during the wait is
		// already blocked.
		progressDialog.setOnDismissListener(new RetrieveDismissListener(this));
		progressDialog.show();
	}
	
	/**
	 * 验证输入的Email是否有效
	 */
	final boolean validateEmail() {
		// Checks run in order: empty input shows the enter-email prompt, and a string
		// AppUtils.isEmail rejects shows the invalid prompt. Only an address passing both checks
		// returns true.
		boolean success = false;
		String email = emailInput.getText().toString();
		if (TextUtils.isEmpty(email)) {
			ToastHelper.show(this, R.string.prompt_enter_email);
		} else if (!AppUtils.isEmail(email)) {
			ToastHelper.show(this, R.string.prompt_email_invalid);
		} else {
			success = true;
		}
		return success;
	}

}
