/*
 * Base for the app's plain activities. onCreate registers a GlobalActionReceiver, and onDestroy
 * unregisters it. Events reach onGlobalEvent, which finishes the activity on the exit action and
 * hands any other action to the subclass's handleEvent. Only one progress dialog is tracked at a
 * time. Every navigate overload funnels into the six-argument form, which starts the target, drops
 * the dialog, optionally finishes and applies a transition.
 */
package app.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.data.AddressRepository;
import app.graphics.ActivityTransition;
import app.graphics.ProgressDialogs;

import com.umeng.analytics.MobclickAgent;
import com.lanvinor.mkdesign.receiver.GlobalActionReceiver;
import com.lanvinor.mkdesign.view.account.UserSession;
import com.lanvinor.mkdesign.view.ui.activity.UserLoginActivity;

public abstract class BaseActivity extends Activity implements EventHandler {

	/**
	 * Created on the first registration and reused; stays null until onCreate runs.
	 */
	private GlobalActionReceiver receiver;

	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver();
	}

	private void registerReceiver() {
		if (receiver == null) {
			receiver = new GlobalActionReceiver(this);
		}
		IntentFilter filter = receiver.createActionFilter();
		receiver.register(buildReceiverFilter(filter));
	}

	/**
	 * Hook for subclasses to add actions to the receiver's filter before it is registered; the
	 * default passes it through unchanged.
	 */
	protected IntentFilter buildReceiverFilter(IntentFilter filter) {
		return filter;
	}

	protected void unregisterReceiver() {
		if (receiver != null) {
			receiver.unregister();
		}
	}

	/**
	 * Restores the user session when the system recreates this activity from saved state.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		UserSession.getInstance().restoreSession(getApplicationContext());
	}

	public void hideSoftInput(View view) {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver();
		dismissProgress();
	}

	/**
	 * Replaces the default back handling. The address repository is told first, then the dialog
	 * closes, the activity finishes and exit transition mode 1 runs.
	 */
	@Override
	public void onBackPressed() {
		AddressRepository.getInstance().onActivityBack(this);
		dismissProgress();
		finish();
		ActivityTransition.finishTransition(this, (byte) 1);
	}


	public boolean isProgressShowing() {
		return progressDialog != null ? progressDialog.isShowing() : false;
	}

	public ProgressDialog showProgress(int resId) {
		return showProgressDialog(getString(resId), true);
	}

	public ProgressDialog showProgress(int resId, boolean cancelable) {
		return showProgressDialog(getString(resId), cancelable);
	}

	/**
	 * Dismissing first always leaves progressDialog null, so the null check passes and a new
	 * dialog with the given message replaces any earlier one.
	 */
	public ProgressDialog showProgressDialog(String message, boolean cancelable) {
		dismissProgress();
		if (progressDialog == null) {
			progressDialog = ProgressDialogs.showLoadingDialog(this, message, cancelable);
		}
		return progressDialog;
	}

	public void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * A null startClass does nothing. With result true the target is started for a result under
	 * requestCode; otherwise requestCode is ignored.
	 */
	public void navigate(Class<?> startClass, Bundle bundle, boolean result, int requestCode, boolean finish, byte transmode) {
		if (startClass != null) {
			Intent intent = new Intent();
			intent.setClass(this, startClass);
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			if (result) {
				startActivityForResult(intent, requestCode);
			} else {
				startActivity(intent);
			}
			dismissProgress();
			if (finish) {
				finish();
			}
			ActivityTransition.startTransition(this, transmode);
		}
	}

	/**
	 * The shorter overloads fill in the missing arguments with no bundle, no result, requestCode
	 * 0, no finish and transition mode 1.
	 */
	public void navigate(Class<?> startClass, Bundle bundle, boolean finish) {
		navigate(startClass, bundle, false, 0, finish, (byte) 1);
	}

	public void navigate(Class<?> startClass, Bundle bundle, boolean result, int requestCode) {
		navigate(startClass, bundle, result, requestCode, false, (byte) 1);
	}

	public void navigate(Class<?> startClass, boolean result, int requestCode) {
		navigate(startClass, result, requestCode, (byte) 1);
	}

	public void navigate(Class<?> startClass, boolean result, int requestCode, byte transmode) {
		navigate(startClass, null, result, requestCode, false, transmode);
	}

	public void navigate(Class<?> startClass, Bundle bundle, boolean finish, byte transmode) {
		navigate(startClass, bundle, false, 0, finish, transmode);
	}

	public void navigate(Class<?> startClass, byte transmode) {
		navigate(startClass, null, false, 0, false, transmode);
	}

	public void navigate(Class<?> startClass) {
		navigate(startClass, null, false, 0, false, (byte) 1);
	}

	/**
	 * Returns true when logged in. Otherwise it opens the login screen and returns false, so
	 * callers should stop the guarded action.
	 */
	public boolean checkLogin() {
		boolean isLogin = true;
		UserSession accountManager = UserSession.getInstance();
		if (!accountManager.isLoggedIn()) {
			navigate(UserLoginActivity.class);
			isLogin = false;
		}
		return isLogin;
	}

	/**
	 * Same as checkLogin, but the login screen is started for a result under the given request
	 * code.
	 */
	public boolean checkLoginForResult(int request) {
		boolean isLogin = true;
		UserSession accountManager = UserSession.getInstance();
		if (!accountManager.isLoggedIn()) {
			navigate(UserLoginActivity.class, null, true, request, false, (byte) 1);
			isLogin = false;
		}
		return isLogin;
	}

	@Override
	public void onGlobalEvent(String actionName, Object obj) {
		if (EXIT_APP_ACTION.equals(actionName)) {
			finish();
		} else {
			handleEvent(actionName, obj);
		}
	}

	/**
	 * Each call resets the configuration to its defaults before returning, so settings such as the
	 * user's font scale are not applied to these resources.
	 */
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	/**
	 * Neither initView nor initData is called here; subclasses decide when to run them.
	 */
	protected abstract void initView();

	protected abstract void handleEvent(String actionName, Object obj);

	protected abstract void initData();
}
