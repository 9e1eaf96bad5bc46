/*
 * Signs a user in with account and password. initData attaches editor listeners and text watchers
 * to both fields, then pre-fills the account from the stored platform account or, when there is
 * none, focuses the empty account field. Input is checked on the keyboard's next and done actions
 * and again in login, which posts one request at a time (tracked in loginRequest) and shows a
 * progress dialog. Activity results are passed on to LoginManager, and a login event closes the
 * screen through onBackPressed.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.request.IUserLoginReq;
import com.lanvinor.mkdesign.http.model.response.IUserLoginRes;
import com.lanvinor.mkdesign.view.account.LoginManager;
import com.lanvinor.mkdesign.view.account.PlatformAccount;
import com.lanvinor.mkdesign.view.account.PlatformAccountStore;
import com.lanvinor.mkdesign.view.account.UserInfoStore;

import app.api.AppConfig;
import app.base.BaseActivity;
import app.data.AddressRepository;
import app.graphics.ActivityTransition;
import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;

public class UserLoginActivity extends BaseActivity implements TextView.OnEditorActionListener {

    EditText accountEdit;
    EditText passwordEdit;

    View view1Container;
    View view2Container;

    private View.OnClickListener clickListener = new LoginClickListener(this);
    /**
     * Non-null while a login request is in flight; login sends nothing more while it is set.
     */
    RequestHandle loginRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);

        initView();
        initData();
    }

    @Override
    protected void initView() {
        findViewById(R.id.ivTopLeftImg).setOnClickListener(clickListener);
        findViewById(R.id.tvLogin).setOnClickListener(clickListener);
        findViewById(R.id.tvRegister).setOnClickListener(clickListener);

        TextView textView = (TextView) findViewById(R.id.tvForgetPass);  //忘记密码
        textView.setOnClickListener(clickListener);
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);  //添加下划线

        accountEdit = (EditText) findViewById(R.id.etAccount);
        passwordEdit = (EditText) findViewById(R.id.etPassword);

        view1Container = findViewById(R.id.view_1);
        view1Container.setOnClickListener(clickListener);
        view2Container = findViewById(R.id.view_2);
        view2Container.setOnClickListener(clickListener);
        findViewById(R.id.tv_weibo).setOnClickListener(clickListener);
        findViewById(R.id.tv_weixin).setOnClickListener(clickListener);
        findViewById(R.id.tv_qq).setOnClickListener(clickListener);
    }

    @Override
    protected void initData() {
        accountEdit.setOnEditorActionListener(this);
        accountEdit.addTextChangedListener(new LoginUsernameWatcher(this));
        passwordEdit.setOnEditorActionListener(this);
        passwordEdit.addTextChangedListener(new LoginPasswordWatcher(this));

        // The stored account is read to pre-fill the field; with no stored account the cursor is
        // placed in the account field instead.
        UserInfoStore.loadUserInfo(this);
        PlatformAccount model = PlatformAccountStore.loadAccount(this);
        if (model.account.length() > 0) {
            accountEdit.setText(model.account);
            if (model.password.length() > 0) {
                passwordEdit.setText("");
            }
        } else {
            accountEdit.setFocusable(true);
            accountEdit.requestFocus();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_NEXT && v.getId() == R.id.etAccount) {  //name & email
            handled = !checkAccountInput();
        } else if (actionId == EditorInfo.IME_ACTION_DONE && v.getId() == R.id.etPassword) {
            handled = !checkPasswordInput();
        }
        return handled;
    }

    private boolean checkAccountInput() {
        boolean result = true;
        String account = accountEdit.getText().toString();
        // An empty account shows a prompt and fails the check.
        if (TextUtils.isEmpty(account)) {
            ToastHelper.show(this, R.string.prompt_enter_name_or_email);
            result = false;
        }
        return result;
    }

    private boolean checkPasswordInput() {
        boolean result = true;
        String pwd = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            ToastHelper.show(UserLoginActivity.this, R.string.prompt_enter_pwd);
            result = false;
        }
        // Accepted lengths run from 5 to 12 characters inclusive: "abcd" fails, "abcde" and a
        // 12-character password pass, and 13 characters fail.
        if (pwd.length() < 5 || pwd.length() > 12) {
            ToastHelper.show(UserLoginActivity.this, R.string.prompt_enter_limit_password);
            result = false;
        }
        return result;
    }

    /**
     * Does nothing while a request is pending. The account check runs first and the && stops there
     * on failure, so only the account prompt appears when both fields are empty. The handler is
     * given the account and password along with the response class.
     */
    final void login() {
        if (loginRequest == null) {
            if (checkAccountInput() && checkPasswordInput()) {
                String account = accountEdit.getText().toString();
                String pwd = passwordEdit.getText().toString();
                IUserLoginReq req = new IUserLoginReq(account, pwd);
                TextHttpResponseHandler handler = new LoginResponseHandler(this, IUserLoginRes.class, account, pwd);
                loginRequest = AddressRepository.getInstance().getHttpClient().post(this, AppConfig.loginUrl, req, handler);
                showProgress(R.string.logging).setOnDismissListener(new LoginDismissListener(this));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities started from this screen are handed to LoginManager after the
        // default handling.
        LoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The repository is told about leaving before the activity finishes and the closing
        // transition runs.
        AddressRepository.getInstance().onActivityBack(UserLoginActivity.this);
        finish();
        ActivityTransition.finishTransition(UserLoginActivity.this, (byte) 2);

    }

    @Override
    protected void handleEvent(String type, Object eventData) {
        // A login event closes this screen by the same path as the back key.
        if ("global_account_login".equals(type)) {
            onBackPressed();
        }
    }

}
