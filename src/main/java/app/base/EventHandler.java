/*
 * Action names for app-wide events, plus the callback implementers receive them through; the
 * connectivity entry is the platform's own broadcast action.
 */
package app.base;

public interface EventHandler {

    String EXIT_APP_ACTION = "global_exit_app";
    String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    String ACCOUNT_EXIT_ACTION = "global_account_exit";
    String ACCOUNT_LOGIN_ACTION = "global_account_login";
    String SHARE_WEIXIN_SUCCESS_ACTION = "share_weixin_success";
    String WECHAT_PAY_SUCCESS_ACTION = "wechat_pay_success";

    void onGlobalEvent(String event, Object obj);
}
