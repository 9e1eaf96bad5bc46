/*
 * Base for fragment-hosting activities, following the plain activity base but without analytics,
 * session restore or login checks. A GlobalActionReceiver registered in onCreate delivers events
 * to onGlobalEvent, which finishes on the exit action and passes others to handleEvent. onDestroy
 * unregisters the receiver and closes the dialog, and the navigate overloads all feed the
 * six-argument form.
 */
package app.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import app.graphics.ActivityTransition;
import app.graphics.ProgressDialogs;

import com.lanvinor.mkdesign.receiver.GlobalActionReceiver;

public abstract class BaseFragmentActivity  extends FragmentActivity implements EventHandler {
	
	/**
	 * Created on the first registration and reused; null before onCreate.
	 */
	private GlobalActionReceiver receiver;
	
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver();
	}
	
	private void registerReceiver() {
        if(receiver == null){
        	receiver = new GlobalActionReceiver(this);
        }
        IntentFilter filter = receiver.createActionFilter();
        receiver.register(buildReceiverFilter(filter));
    }

	/**
	 * Subclasses override this to add actions to the filter; the default registers it as given.
	 */
	protected IntentFilter buildReceiverFilter(IntentFilter filter) {
		return filter;
	}
	
	protected void unregisterReceiver() {
        if(receiver != null) {
        	receiver.unregister();
        }
    }
	
	public ProgressDialog showProgress(int resId) {
		return showProgressDialog(getString(resId),true);
	}
	
	public ProgressDialog showProgress(int resId,boolean cancelable) {
		return showProgressDialog(getString(resId),cancelable);
	}
	
	/**
	 * Any dialog already showing is dismissed before the new one is created, so at most one is
	 * tracked.
	 */
	public ProgressDialog showProgressDialog(String message, boolean cancelable) {
		dismissProgress();
		progressDialog = ProgressDialogs.showLoadingDialog(this, message, cancelable);
		return progressDialog;
	}
	
	public void dismissProgress() {
		if(progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/**
	 * A null class does nothing. The dialog is dropped after starting the target and before
	 * finishing, and the transition runs last.
	 */
	public void navigate(Class<?> startClass,Bundle bundle, boolean result,int requestCode, boolean finish, byte transmode) {
		if(startClass != null) {
			Intent intent = new Intent();
			intent.setClass(this, startClass);
			if(bundle != null) {
				intent.putExtras(bundle);
			}
			if(result) {
				startActivityForResult(intent, requestCode);
			} else {
				startActivity(intent);
			}
			dismissProgress();
			if(finish) {
				finish();
			}
			ActivityTransition.startTransition(this, transmode);
		}
	}
	
	/**
	 * These overloads default to no bundle, no result, requestCode 0, no finish and transition
	 * mode 1.
	 */
	public void navigate(Class<?> startClass, boolean result,int requestCode) {
		navigate(startClass, null ,result, requestCode, false, (byte) 1);
	}
	
	public void navigate(Class<?> startClass, boolean result,int requestCode, byte transmode) {
		navigate(startClass, null , result, requestCode, false, transmode);
	}
	
	public void navigate(Class<?> startClass, Bundle bundle, boolean finish) {
		navigate(startClass, bundle, false, 0, finish, (byte) 1);
	}
	
	public void navigate(Class<?> startClass, Bundle bundle, boolean finish, byte transmode) {
		navigate(startClass, bundle, false, 0, finish, transmode);
	}
	
	public void navigate(Class<?> startClass, byte transmode){
		navigate(startClass, null, false, 0, false, transmode);
	}
	
	public void navigate(Class<?> startClass) {
		navigate(startClass, null, false, 0, false, (byte) 1);
	}
	
	/**
	 * Does not call the default handler; it finishes and runs exit transition mode 1 directly.
	 */
	@Override
	public void onBackPressed() {
		finish();
		ActivityTransition.finishTransition(this, (byte) 1);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver();
		dismissProgress();
	}

	@Override
	public void onGlobalEvent(String actionName,Object obj) {
		if(EXIT_APP_ACTION.equals(actionName)) {
			finish();
		} else {
			handleEvent(actionName,obj);
		}
	}
	
	protected abstract void handleEvent(String actionName,Object obj);
}
