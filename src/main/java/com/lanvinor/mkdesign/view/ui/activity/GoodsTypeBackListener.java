/*
 * Click handler that sends any click, whatever the view, to the goods type activity's
 * onBackPressed.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;

/**
 * 商品分类页返回事件 <br>
 */
class GoodsTypeBackListener implements View.OnClickListener {

	final GoodsTypeActivity activity;

	GoodsTypeBackListener(GoodsTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.onBackPressed();
	}
}
