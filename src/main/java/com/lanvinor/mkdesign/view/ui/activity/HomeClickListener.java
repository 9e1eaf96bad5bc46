/*
 * Dispatches home screen clicks by view id. Profile and cart open only after checkLogin returns
 * true, while mall and goods type open directly.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.lanvinor.mkdesign.R;

/**
 * 主页点击事件 <br>
 */
class HomeClickListener implements View.OnClickListener {

	final HomeActivity activity;

	HomeClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTopLeftImg:
			if (this.activity.checkLogin()) {
				this.activity.navigate(UserProfileActivity.class);
			}
			// The event is logged whether or not the login check passed.
			MobclickAgent.onEvent(this.activity.getApplicationContext(), "100000");
			break;
		case R.id.ivTopRightImg:
			if (this.activity.checkLogin()) {
				this.activity.navigate(ShopCartActivity.class);
			}
			MobclickAgent.onEvent(this.activity.getApplicationContext(), "100001");
			break;
		case R.id.relativeLayout1:
			// The mall path logs no analytics event, unlike the other three.
			this.activity.navigate(MallActivity.class);
			break;
		case R.id.relativeLayout4:
			this.activity.navigate(GoodsTypeActivity.class);
			MobclickAgent.onEvent(this.activity.getApplicationContext(), "100002");
			break;
		}
	}
}
