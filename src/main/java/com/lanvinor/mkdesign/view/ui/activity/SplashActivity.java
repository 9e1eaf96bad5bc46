/*
 * Launch screen that loads goods data synchronously, stays visible for at least 500 ms in total,
 * then posts SplashNavigationTask with the saved guideUsed flag.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import app.data.GoodsRepository;
import app.graphics.AppUtils;
import com.lanvinor.mkdesign.PreferenceHelper;
import com.lanvinor.mkdesign.view.account.UserInfoStore;

public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			// 已有实例被带到前台时，直接结束闪屏界面
			finish();
			return;
		}
		loadAndNavigate();
	}

	protected void loadAndNavigate() {
		long startTime = System.currentTimeMillis();
		GoodsRepository.getInstance().preload(getApplicationContext());
		long endTime = System.currentTimeMillis();
		// The wait is 500 minus the preload time, e.g. 120 ms of preload leaves 380 ms; 500 ms or
		// more posts with no delay.
		int costTime = (int) (endTime - startTime);
		int workTime = 500;
		int delayTime = 0;
		if (costTime < workTime) {
			delayTime = workTime - costTime;
		}

		boolean appUsed = PreferenceHelper.getInstance().getBoolean(this,
				"guideUsed");
		// 闪屏至少停留500毫秒后再跳转
		new Handler().postDelayed(new SplashNavigationTask(this, appUsed), delayTime);
	}

	final void ensureLoggedIn() {
		if (!AppUtils.isLoggedIn(this)) {
			AppUtils.navigateToLogin(this);
		}
	}

	final void showStatusBar() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Clearing the fullscreen and no-limits flags brings the status bar back before the home
		// screen opens.
		params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setAttributes(params);
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	final void initAccount() {
		UserInfoStore.clearUserInfo(getApplicationContext());
	}

	/**
	 * 前往主页，并结束闪屏页
	 */
	final void goToHome() {
		showStatusBar();
		Intent intent = new Intent(SplashActivity.this,
				HomeActivity.class);
		startActivity(intent);
		// onBackPressed is overridden to just finish, so this closes the splash right after
		// HomeActivity starts.
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
