/*
 * Routes taps on the About Us screen. The top-left icon goes back, and each of the six rows writes
 * its own key into DataCache slot 101 and then opens AboutUsDetaiActivity.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;

import app.graphics.DataCache;

import com.lanvinor.mkdesign.R;

/**
 * Every row opens the same detail page; only the key stored under DataCache slot 101
 * differs, so it is put before navigate.
 */
class AboutUsClickListener implements View.OnClickListener {

	final AboutUsActivity activity;

	AboutUsClickListener(AboutUsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTopLeftImg:
			activity.onBackPressed();
			break;
		case R.id.view_1:
			// The put runs before navigate, so this row's key is already stored when the detail
			// page opens.
			DataCache.put(101, "jump_meike");
			activity.navigate(AboutUsDetaiActivity.class);
			break;
		case R.id.view_2:
			DataCache.put(101, "logistics_and_aftersale");
			activity.navigate(AboutUsDetaiActivity.class);
			break;
		case R.id.view_3:
			DataCache.put(101, "deliver_goods");
			activity.navigate(AboutUsDetaiActivity.class);
			break;
		case R.id.view_4:
			DataCache.put(101, "check_logistics");
			activity.navigate(AboutUsDetaiActivity.class);
			break;
		case R.id.view_5:
			DataCache.put(101, "exchange_logistics");
			activity.navigate(AboutUsDetaiActivity.class);
			break;
		case R.id.view_6:
			DataCache.put(101, "extra_privilege");
			activity.navigate(AboutUsDetaiActivity.class);
			break;

		// Any other view id is ignored.
		default:
			break;
		}
	}
}
