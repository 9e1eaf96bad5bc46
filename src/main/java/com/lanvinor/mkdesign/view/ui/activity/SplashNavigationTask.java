package com.lanvinor.mkdesign.view.ui.activity;

import android.content.Intent;

import com.lanvinor.mkdesign.PreferenceHelper;

/**
 * Both branches call initAccount. The first launch also stores the guide flag, calls
 * ensureLoggedIn and showStatusBar, and opens the guide; later launches go home.
 */
class SplashNavigationTask implements Runnable {

	final SplashActivity activity;
	final boolean guideUsed;
	
	SplashNavigationTask(SplashActivity activity,boolean guideUsed) {
		this.activity = activity;
		this.guideUsed = guideUsed;
	}
	
    @Override
    public void run() {

        if (!guideUsed) {

            // remember that the guide has been shown
            PreferenceHelper.getInstance().putBoolean(activity,
                    "guideUsed", true);

            activity.ensureLoggedIn();
            activity.showStatusBar();

            activity.initAccount();
            activity.startActivity(new Intent(activity, GuideActivity.class));
            activity.finish();

        } else {

            activity.initAccount();
            activity.goToHome();

        }
    }
}
