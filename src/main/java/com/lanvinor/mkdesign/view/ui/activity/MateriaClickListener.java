/*
 * Handles the back and add buttons on the materials screen, logging a separate analytics event for
 * each before it acts.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.lanvinor.mkdesign.R;

import app.data.RecentPhotoManager;

class MateriaClickListener implements View.OnClickListener {

    final MateriaActivity activity;

    MateriaClickListener(MateriaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivTopLeftImg:
                MobclickAgent.onEvent(activity.getApplicationContext(), "1600004");
                activity.onBackPressed();
                break;
            case R.id.tvAdd:
                MobclickAgent.onEvent(activity.getApplicationContext(), "1600003");
                // Commits the current picks, then closes the screen with result code 999 so the
                // caller can tell the selection was confirmed.
                RecentPhotoManager.getInstance().commitSelection();
                activity.setResult(999);
                activity.finish();
                break;
        }
    }
}
