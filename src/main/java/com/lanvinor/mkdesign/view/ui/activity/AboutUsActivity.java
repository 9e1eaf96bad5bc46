/*
 * Shows the about screen: the header gets the about-us title and a text view gets the app version
 * name from AppUtils. The back icon and six entry rows all share one click listener. initData and
 * handleEvent do nothing, so onCreate only inflates the layout and wires these views.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.base.BaseActivity;
import app.graphics.AppUtils;
import com.lanvinor.mkdesign.R;

public class AboutUsActivity extends BaseActivity {
	/**
	 * A single instance serves the back icon and all six rows, so any per-row behavior has to be
	 * chosen from the clicked view.
	 */
	private View.OnClickListener clickListener = new AboutUsClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.tvTopTitle)).setText(R.string.about_us);
		((TextView) findViewById(R.id.tvVersion)).setText(AppUtils.getVersionName(this));
		findViewById(R.id.ivTopLeftImg).setOnClickListener(clickListener);
		findViewById(R.id.view_1).setOnClickListener(clickListener);
		findViewById(R.id.view_2).setOnClickListener(clickListener);
		findViewById(R.id.view_3).setOnClickListener(clickListener);
		findViewById(R.id.view_4).setOnClickListener(clickListener);
		findViewById(R.id.view_5).setOnClickListener(clickListener);
		findViewById(R.id.view_6).setOnClickListener(clickListener);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void handleEvent(String eventType, Object eventData) {
	}
}
