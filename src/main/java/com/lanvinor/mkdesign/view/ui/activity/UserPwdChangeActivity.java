/*
 * Changes the signed-in user's password. initView attaches editor listeners to the old and new
 * password fields; each field check shows a prompt on failure and sets that field's icon to legal
 * or illegal. changePassword checks sign-in, any pending request and both fields, then posts the
 * old and new passwords with a progress dialog. It keeps the handle in changeRequest so that only
 * one change runs at a time.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.request.IUserPwdChangeReq;
import com.lanvinor.mkdesign.http.model.response.IUserPwdChangeRes;
import com.lanvinor.mkdesign.view.account.UserSession;

import app.api.AppConfig;
import app.base.BaseActivity;
import app.data.AddressRepository;
import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;

public class UserPwdChangeActivity extends BaseActivity implements TextView.OnEditorActionListener {

    EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private ImageView oldPasswordIcon;
    private ImageView newPasswordIcon;

    private View.OnClickListener clickListener = new PwdChangeClickListener(this);
    /**
     * Non-null while a change request is in flight; changePassword sends nothing more while it is
     * set.
     */
    RequestHandle changeRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_pwd_change);

        initView();
        initData();
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tvTopTitle)).setText(R.string.reset_password);

        oldPasswordEdit = (EditText) findViewById(R.id.etInput);
        oldPasswordEdit.setOnEditorActionListener(this);
        newPasswordEdit = (EditText) findViewById(R.id.etPassword);
        newPasswordEdit.setOnEditorActionListener(this);
        oldPasswordIcon = (ImageView) findViewById(R.id.ivIcon0);
        newPasswordIcon = (ImageView) findViewById(R.id.ivIcon1);
        findViewById(R.id.ivTopLeftImg).setOnClickListener(clickListener);
        findViewById(R.id.btnTopRightBtn).setOnClickListener(clickListener);
    }

    @Override
    protected void initData() {

    }

    final void changePassword() {
        String userId = UserSession.getInstance().getUserId();
        // Without a signed-in user, a prompt is shown and the field checks never run.
        if (userId.length() == 0) {
            ToastHelper.show(this, R.string.prompt_not_login);
            return;
        }
        // Evaluated left to right: a pending request skips both checks, and a failed old-password
        // check skips the new-password check and its icon update.
        if (changeRequest != null || !checkOldPassword() || !checkNewPassword()) {
            return;
        }

        String oldPassword = oldPasswordEdit.getText().toString();
        String newPassword = newPasswordEdit.getText().toString();

        IUserPwdChangeReq req = new IUserPwdChangeReq(userId, oldPassword, newPassword);

        // The new password goes to the handler along with the response class.
        TextHttpResponseHandler handler = new PwdChangeHandler(this, IUserPwdChangeRes.class, newPassword);

        changeRequest = AddressRepository.getInstance().getHttpClient().post(AppConfig.changePasswordUrl, req, handler);

        ProgressDialog progressDialog = showProgress(R.string.please_wait);
        // Dismissing the progress dialog reaches PwdChangeDismissListener.
        progressDialog.setOnDismissListener(new PwdChangeDismissListener(this));
        progressDialog.show();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_NEXT && v.getId() == R.id.etInput) {
            handled = !checkOldPassword();
        } else if (actionId == EditorInfo.IME_ACTION_DONE && v.getId() == R.id.etPassword) {
            handled = !checkNewPassword();
        }
        return handled;
    }

    private boolean checkOldPassword() {
        boolean result = true;
        String oldPwd = oldPasswordEdit.getText().toString();
        // Empty input and input shorter than 6 characters get different prompts, and there is no
        // upper limit: "12345" fails and "123456" passes.
        if (TextUtils.isEmpty(oldPwd)) {
            ToastHelper.show(this, R.string.prompt_enter_old_password);
            result = false;
        } else if (oldPwd.length() < 6) {
            ToastHelper.show(this, R.string.prompt_old_pwd_limit_length);
            result = false;
        }
        // The icon is updated on every check, pass or fail.
        int icon = (result) ? R.drawable.login_pwd_legal : R.drawable.login_pwd_illegal;
        oldPasswordIcon.setImageResource(icon);
        return result;
    }

    private boolean checkNewPassword() {
        boolean result = true;
        String newPwd = newPasswordEdit.getText().toString();
        // Same rule as the old password: not empty and at least 6 characters.
        if (TextUtils.isEmpty(newPwd)) {
            ToastHelper.show(this, R.string.prompt_enter_new_password);
            result = false;
        } else if (newPwd.length() < 6) {
            ToastHelper.show(this, R.string.prompt_new_pwd_limit_length);
            result = false;
        }
        int icon = (result) ? R.drawable.login_pwd_legal : R.drawable.login_pwd_illegal;
        newPasswordIcon.setImageResource(icon);
        return result;
    }



    @Override
    protected void handleEvent(String type, Object eventData) {

    }


}
