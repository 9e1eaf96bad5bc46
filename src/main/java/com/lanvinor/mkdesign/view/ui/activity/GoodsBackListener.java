/*
 * Click handler that sends any click, whatever the view, to the goods list activity's
 * onBackPressed.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;

/**
 * 商品列表返回事件 <br>
 */
class GoodsBackListener implements View.OnClickListener {

	final GoodsActivity activity;

	GoodsBackListener(GoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.onBackPressed();
	}
}
