/*
 * Settings screen whose rows all share one SettingClickListener, with the account-only rows kept
 * in step with login state. initData and the global login and exit events each call
 * updateAccountRows, which reads UserSession. showWeixinDialog copies a prompt string to the
 * clipboard and then shows a dialog that can be closed only through its two buttons.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.base.BaseActivity;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.view.account.UserSession;

public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        initView();
        initData();
    }

    @Override
    protected void initView() {

        ((TextView) findViewById(R.id.tvTopTitle)).setText(R.string.setting);

        findViewById(R.id.ivTopLeftImg).setOnClickListener(clickListener);

        findViewById(R.id.view_1).setOnClickListener(clickListener);
        findViewById(R.id.view_2).setOnClickListener(clickListener);
        findViewById(R.id.view_4).setOnClickListener(clickListener);
        findViewById(R.id.view_5).setOnClickListener(clickListener);
        findViewById(R.id.view_6).setOnClickListener(clickListener);
        findViewById(R.id.view_7).setOnClickListener(clickListener);
        findViewById(R.id.view_8).setOnClickListener(clickListener);
        findViewById(R.id.view_9).setOnClickListener(clickListener);
        findViewById(R.id.view_10).setOnClickListener(clickListener);

        findViewById(R.id.btnCancel).setOnClickListener(clickListener);
    }

    @Override
    protected void initData() {
        updateAccountRows();
    }

    @Override
    protected void handleEvent(String event, Object params) {
        // Putting the literals first means a null event just fails both tests.
        if ("global_account_login".equals(event) || "global_account_exit".equals(event)) {
            updateAccountRows();
        }
    }

    /**
     * Shows view_1, view_4 and btnCancel only while a
     * user is logged in, and hides them otherwise.
     */
    final void updateAccountRows() {
        // The state is read fresh from UserSession on each call, so a login or exit event is
        // enough to refresh the rows.
        boolean isLogin = UserSession.getInstance().isLoggedIn();
        findViewById(R.id.view_1).setVisibility(isLogin ? View.VISIBLE : View.GONE);
        findViewById(R.id.view_4).setVisibility(isLogin ? View.VISIBLE : View.GONE);
        findViewById(R.id.btnCancel).setVisibility(!isLogin ? View.GONE : View.VISIBLE);
    }

    final void showWeixinDialog() {
        // The text is copied before the dialog appears, so it is on the clipboard whichever button
        // is pressed.
        ClipboardManager cmb = ((ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE));
        cmb.setText(getResources().getString(R.string.prompt_setting_weixin));

        final View layout = LayoutInflater.from(this)
                .inflate(R.layout.dialog_setting_weixin, null);

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(layout)
                .setPositiveButton(R.string.confirm, new WeixinDialogPositiveListener(this))
                .setNegativeButton(R.string.cancel, new WeixinDialogNegativeListener(this))
                .show();
        // These are set after show(); they stop the back key and outside touches from dismissing
        // the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    private View.OnClickListener clickListener = new SettingClickListener(this);
}
