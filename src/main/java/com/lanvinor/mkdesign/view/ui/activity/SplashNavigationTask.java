package com.lanvinor.mkdesign.view.ui.activity;

import com.lanvinor.mkdesign.PreferenceHelper;

/**
 * Both branches end with initAccount and then goToHome. Only the first launch also stores the
 * guide flag and calls ensureLoggedIn and showStatusBar.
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
            activity.goToHome();

        } else {

            activity.initAccount();
            activity.goToHome();

        }
    }
}
