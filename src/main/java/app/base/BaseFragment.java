/*
 * Base fragment that logs its view and fragment destruction under its runtime class name. It shows
 * one progress dialog at a time on the host activity and starts other activities through navigate
 * overloads, all of which feed the six-argument form.
 */
package app.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import app.graphics.ActivityTransition;
import app.graphics.Logger;
import app.graphics.ProgressDialogs;

public class BaseFragment extends Fragment {

	/**
	 * Public, and null whenever no dialog is showing; showProgressDialog dismisses any previous
	 * dialog before creating the next.
	 */
	public ProgressDialog progressDialog = null;
	private String tag = getClass().getSimpleName();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.log(tag + "-> onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.log(tag + "-> onDestroy");
	}

	/**
	 * Both show methods do nothing while the fragment is detached, since getString needs the host
	 * activity.
	 */
	public void showProgressById(int resId) {
		if (getActivity() != null) {
			showProgressDialog(getString(resId), true);
		}
	}

	public void showProgress(int resId, boolean cancelable) {
		if (getActivity() != null) {
			showProgressDialog(getString(resId), cancelable);
		}
	}

	private void showProgressDialog(String message, boolean cancelable) {
		dismissProgress();
		progressDialog = ProgressDialogs.showLoadingDialog(getActivity(), message, cancelable);
	}

	public void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * The host must be a BaseFragmentActivity, or the cast throws. A detached fragment or a null
	 * class does nothing. Starting for a result from the fragment routes the result to this
	 * fragment's onActivityResult, and finish closes the host activity.
	 */
	public void navigate(Class<?> startClass, Bundle bundle, boolean result, int requestCode, boolean finish, byte transmode) {
		BaseFragmentActivity mActivity = (BaseFragmentActivity) getActivity();
		if (startClass != null && mActivity != null) {
			Intent intent = new Intent();
			intent.setClass(mActivity, startClass);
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
				mActivity.finish();
			}
			ActivityTransition.startTransition(mActivity, transmode);
		}
	}

	public void navigate(Class<?> startClass, Bundle bundle, boolean finish) {
		navigate(startClass, bundle, false, 0, finish, (byte) 1);
	}

	public void navigate(Class<?> startClass, Bundle bundle, boolean finish, byte transmode) {
		navigate(startClass, bundle, false, 0, finish, transmode);
	}

	public void navigate(Class<?> startClass) {
		navigate(startClass, null, false, 0, false, (byte) 1);
	}

	public void navigate(Class<?> startClass, boolean result, int requestCode) {
		navigate(startClass, result, requestCode, (byte) 1);
	}

	/**
	 * Starts for a result under request code 0.
	 */
	public void navigate(Class<?> startClass, boolean result, byte transmode) {
		navigate(startClass, null, result, 0, false, transmode);
	}

	public void navigate(Class<?> startClass, boolean result, int requestCode, byte transmode) {
		navigate(startClass, null, result, requestCode, false, transmode);
	}

	public void navigate(Class<?> startClass, byte transmode) {
		navigate(startClass, null, false, 0, false, transmode);
	}

}
