/*
 * On a click on a goods list item, builds a TempGoodsTrans from the selected Goods, stores it in
 * DataCache slot 10 and opens DesignActivity, then logs an analytics event.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.lanvinor.mkdesign.http.model.Goods;
import com.lanvinor.mkdesign.http.model.TempGoodsTrans;

import app.graphics.DataCache;

/**
 * 商品列表点击监听 <br>
 */
class GoodsItemClickListener implements AdapterView.OnItemClickListener {

	final GoodsActivity activity;

	GoodsItemClickListener(GoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With no adapter or an empty list the method returns before anything is logged.
		if (this.activity.adapter == null || this.activity.goodsList.size() == 0) {
			return;
		}
		Goods currentGoods = this.activity.goodsList.get(position);
		if (currentGoods != null) {
			// 保存商品信息
			DataCache.put(10, TempGoodsTrans.Builder.create(currentGoods).builder(this.activity.getApplicationContext()));
			this.activity.navigate(DesignActivity.class);
		}
		// The event is logged even when the item at that position is null and nothing was opened.
		MobclickAgent.onEvent(this.activity.getApplicationContext(), "300002");
	}
}
