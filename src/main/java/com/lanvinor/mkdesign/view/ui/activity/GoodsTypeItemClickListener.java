/*
 * On a click on a goods type item, puts that type's List into DataCache slot 6 and opens
 * GoodsActivity, then logs an analytics event.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.lanvinor.mkdesign.http.model.GoodsType;

import app.graphics.DataCache;

/**
 * 商品分类点击事件 <br>
 */
class GoodsTypeItemClickListener implements AdapterView.OnItemClickListener {

	final GoodsTypeActivity activity;

	GoodsTypeItemClickListener(GoodsTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With no adapter, or with a null or empty type list, the click returns before logging.
		if (this.activity.adapter == null || this.activity.goodsTypes == null || this.activity.goodsTypes.size() == 0) {
			return;
		}
		GoodsType currentType = this.activity.goodsTypes.get(position);
		if (currentType != null) {
			// A type whose List is null or empty opens nothing, but the event below is still
			// logged.
			if (currentType.List != null && currentType.List.size() > 0) {
				DataCache.put(6, currentType.List);
				this.activity.navigate(GoodsActivity.class);
			}
		}
		MobclickAgent.onEvent(this.activity.getApplicationContext(), "300004");
	}
}
