/*
 * Shows one about-us detail page, chosen by a string key stored in DataCache under 101. initView
 * binds the title view, the body view and the back icon before initData reads the key. onCreate
 * must keep that order, or initData would write into null fields. A missing key sends the user
 * back, and each of six known keys picks a matching pair of title and body strings.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.base.BaseActivity;
import app.graphics.DataCache;
import com.lanvinor.mkdesign.R;

public class AboutUsDetaiActivity extends BaseActivity {
	private View.OnClickListener clickListener = new AboutUsBackListener(this);
	private TextView titleView;
	private TextView detailView;
	private String jumpType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_detail);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.tvTopTitle)).setText(R.string.about_us);
		findViewById(R.id.ivTopLeftImg).setOnClickListener(clickListener);
		titleView = (TextView) findViewById(R.id.view_1);
		detailView = (TextView) findViewById(R.id.view_2);
	}

	@Override
	protected void initData() {
		// The cast throws ClassCastException if something other than a String was stored under
		// 101.
		jumpType = (String) DataCache.get(101);
		if (jumpType == null) {
			onBackPressed();
		} else {
			// A non-null key that matches none of the six branches leaves both text views as the
			// layout defines them.
			if (jumpType.equals("jump_meike")) {
				titleView.setText(R.string.about_meike);
				detailView.setText(R.string.about_meike_detail);
			} else if (jumpType.equals("logistics_and_aftersale")) {
				titleView.setText(R.string.logistics_and_afterSale);
				detailView.setText(R.string.logistics_and_afterSale_detail);
			} else if (jumpType.equals("deliver_goods")) {
				titleView.setText(R.string.how_long_deliver_goods);
				detailView.setText(R.string.how_long_deliver_goods_detail);
			} else if (jumpType.equals("check_logistics")) {
				titleView.setText(R.string.how_to_check_logistics);
				detailView.setText(R.string.how_to_check_logistics_detail);
			} else if (jumpType.equals("exchange_logistics")) {
				titleView.setText(R.string.how_to_exchange_logistics);
				detailView.setText(R.string.how_to_exchange_logistics_detail);
			} else if (jumpType.equals("extra_privilege")) {
				titleView.setText(R.string.extra_privilege);
				detailView.setText(R.string.extra_privilege_detail);
			}
		}
	}

	@Override
	protected void handleEvent(String eventType, Object eventData) {
	}
}
