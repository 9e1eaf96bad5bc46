/*
 * Registration screen that checks email, account name and password, then posts them to the
 * register URL. Keyboard actions validate one field at a time and consume the action when that
 * field fails. submitRegister revalidates all three fields, sends the request once and shows a
 * progress dialog. Leaving the screen, by Back or by a global login event, goes through
 * onBackPressed.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import app.api.AppConfig;
import app.base.BaseActivity;
import app.graphics.ActivityTransition;
import app.graphics.AppUtils;
import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;
import app.data.AddressRepository;

import com.loopj.android.http.RequestHandle;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.request.IUserRegisterReq;
import com.lanvinor.mkdesign.http.model.response.IUserRegisterRes;

/**
 * 用户注册页面，需要验证邮箱地址、用户名和密码的有效性。
 */
public class UserRegisterActivity extends BaseActivity implements
		TextView.OnEditorActionListener {

	/* 单击事件侦听 */
	private View.OnClickListener clickListener = new RegisterClickListener(this);
	/* 滚动容器 */
	private ScrollView scrollView;
	/* Email输入框 */
	private EditText emailInput;
	/* 账号输入框 */
	private EditText accountInput;
	/* 密码输入框 */
	EditText passwordInput;
	/* 注册响应句柄 */
	RequestHandle requestHandle;
	private String pendingMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_register);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		// 设置关闭按钮
		findViewById(R.id.ivTopLeftImg).setOnClickListener(clickListener);
		// 设置注册按钮
		findViewById(R.id.btnTopRightBtn).setOnClickListener(clickListener);
		// 获取滚动视图
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		// 获取Email输入框
		emailInput = (EditText) findViewById(R.id.etInput);
		emailInput.setOnEditorActionListener(this);
		// 获取用户帐号输入框
		accountInput = (EditText) findViewById(R.id.etAccount);
		accountInput.setOnEditorActionListener(this);
		// 获取用户密码输入框
		passwordInput = (EditText) findViewById(R.id.etPassword);
		passwordInput.setOnEditorActionListener(this);
		passwordInput.setTypeface(Typeface.SANS_SERIF);
	}

	@Override
	protected void initData() {
		
	}

	/**
	 * 输入框按下键盘动作键时执行，验证未通过时消费该事件。
	 * 
	 * @param v
	 *            事件源
	 * @param actionId
	 *            动作键ID
	 * @param event
	 *            事件信息
	 * @return 是否消费该事件
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning true consumes the action, so the keyboard does not move on while the current
		// field is invalid. A valid field, or any other action or view, returns false.
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_NEXT
				&& v.getId() == R.id.etInput) {
			// Only validates the email here; nothing is sent.
			handled = !validateEmail();
		} else if (actionId == EditorInfo.IME_ACTION_NEXT
				&& v.getId() == R.id.etAccount) {
			handled = !validateAccount();
		} else if (actionId == EditorInfo.IME_ACTION_DONE
				&& v.getId() == R.id.etPassword) {
			handled = !validatePassword();
		}
		return handled;
	}

	/**
	 * 验证输入的Email是否有效
	 */
	private boolean validateEmail() {
		// Uses the same checks as the recovery screen's email test, empty input first and then
		// AppUtils.isEmail, but shows its prompts through showPromptById.
		boolean success = false;
		String email = emailInput.getText().toString();
		if (TextUtils.isEmpty(email)) {
			showPromptById(R.string.prompt_enter_email);
		} else if (!AppUtils.isEmail(email)) {
			showPromptById(R.string.prompt_email_invalid);
		} else {
			success = true;
		}
		return success;
	}

	/**
	 * 验证输入的用户账号是否有效
	 */
	private boolean validateAccount() {
		boolean success = false;
		String account = accountInput.getText().toString();
		if (TextUtils.isEmpty(account)) {
			showPromptById(R.string.prompt_enter_name);
		} else if (account.length() < 2 || account.length() > 30) {
			showPromptById(R.string.prompt_account_limit_length);
		} else {
			success = true;
		}
		return success;
	}

	/**
	 * 验证输入的用户密码是否有效
	 */
	private boolean validatePassword() {
		// The password must be 5 to 12 characters inclusive: "abcd" fails, "abcde" passes, and 13
		// characters fail.
		boolean success = true;
		String password = passwordInput.getText().toString();
		if (TextUtils.isEmpty(password)) {
			showPromptById(R.string.prompt_enter_pwd);
			success = false;
		}
		if (password.length() < 5 || password.length() > 12) {
			showPromptById(R.string.prompt_enter_limit_password);
			success = false;
		}
		return success;
	}

	/**
	 * 注册一个账号
	 */
	final void submitRegister() {
		// A stored requestHandle blocks resubmission while it is non-null.
		if (requestHandle != null) {
			return;
		}
		// Stops at the first invalid field, so only that field's prompt is shown.
		if (!validateEmail() || !validateAccount() || !validatePassword()) {
			return;
		}
		String email = emailInput.getText().toString();
		String account = accountInput.getText().toString();
		String password = passwordInput.getText().toString();
		// The request constructor takes account, password, email in that order; RegisterHandler
		// also receives the account, email and password.
		IUserRegisterReq req = new IUserRegisterReq(account, password, email);
		// 发出注册请求
		requestHandle = AddressRepository.getInstance().getClient()
				.post(AppConfig.registerUrl, req,
						new RegisterHandler(this, IUserRegisterRes.class, account, email, password));
		// 显示等待提示
		ProgressDialog progressDialog = showProgress(R.string.please_wait);
		progressDialog.setOnDismissListener(new RegisterDismissListener(this));
		progressDialog.show();
	}

	/**
	 * 显示提示信息
	 * 
	 * @param resId
	 *            提示内容的资源ID
	 */
	final void showPromptById(int resId) {
		// Resolves the string resource and routes it through showPrompt, so every validation
		// message appears as a toast.
		showPrompt(getString(resId));
	}

	/**
	 * 显示提示信息
	 * 
	 * @param message
	 *            提示内容
	 */
	void showPrompt(String message) {
		ToastHelper.show(this, message);
	}

	/**
	 * Activity返回代码处理
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 用户点击回退键时移除事件侦听并关闭页面
	 */
	@Override
	public void onBackPressed() {
		// Cancels this page's requests in AddressRepository before finish() and the exit
		// transition, on every path that closes this page.
		AddressRepository.getInstance().onActivityBack(this);
		finish();
		ActivityTransition.finishTransition(this, (byte) 2);
	}

	
	@Override
	protected void handleEvent(String event, Object data) {
		// A global login closes registration through the same path as Back, so its requests are
		// also cancelled.
		if ("global_account_login".equals(event)) {
			onBackPressed();
		}
	}

}
