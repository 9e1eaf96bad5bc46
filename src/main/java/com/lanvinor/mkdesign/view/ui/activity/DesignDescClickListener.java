/*
 * Dispatches clicks on the design detail screen, by view id, to DesignDescActivity actions and
 * logs most of them as MobclickAgent events. The cart, checkout, profile and goods-type actions
 * run only when checkLogin returns true, but their events are logged either way. A color icon
 * changes the selected SKU in the adapter, the goods data, the design frame and the activity
 * together.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.lanvinor.mkdesign.R;

/**
 * 设计详情页的点击事件 <br>
 */
class DesignDescClickListener implements View.OnClickListener {

	final DesignDescActivity activity;

	DesignDescClickListener(DesignDescActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int skuIndex;
		switch (v.getId()) {
		case R.id.ivTopLeftImg:
			this.activity.onBackPressed();
			MobclickAgent.onEvent(this.activity.getApplicationContext(), "500013");
			break;
		case R.id.btnTopRightBtn:
			this.activity.shareDesign();
			MobclickAgent.onEvent(this.activity.getApplicationContext(), "500002");
			break;
		case R.id.ivIcon0:
			// The SKU index comes from the icon's tag stored under the ivIcon0 key. A click on the
			// index that is already selected returns at once, with no refresh.
			skuIndex = (int) v.getTag(R.id.ivIcon0);
			if (skuIndex == this.activity.goodsTrans.getSkuIndex()) {
				return;
			}
			// The adapter highlight, the goods SKU index, the frame's region and selectSku are all
			// updated here, so every part of the screen moves to the same SKU.
			this.activity.colorAdapter.selectedPosition = skuIndex;
			this.activity.colorAdapter.notifyDataSetChanged();
			this.activity.goodsTrans.setSkuIndex(skuIndex);
			this.activity.designFrame.setGoodsSku(this.activity.goodsTrans.getSkuRegion(0));
			this.activity.selectSku(skuIndex);
			break;
		case R.id.relativeLayout1:
			if (this.activity.checkLogin()) {
				this.activity.addToCart();
			}
			MobclickAgent.onEvent(this.activity.getApplicationContext(), "500011");
			break;
		case R.id.relativeLayout2:
			if (this.activity.checkLogin()) {
				this.activity.navigate(ShopCartActivity.class);
			}
			MobclickAgent.onEvent(this.activity.getApplicationContext(), "500012");
			break;
		case R.id.relativeLayout4:
			// The relativeLayout4 and view_1 paths log no analytics event.
			if (this.activity.checkLogin()) {
				this.activity.buildPayInfo();
			}
			break;
		case R.id.view_1:
			if (this.activity.checkLogin()) {
				this.activity.navigate(UserProfileActivity.class);
			}
			break;
		case R.id.view_2:
			if (this.activity.checkLogin()) {
				this.activity.navigate(GoodsTypeActivity.class);
			}
			MobclickAgent.onEvent(this.activity.getApplicationContext(), "500008");
			break;
		case R.id.view_3:
			// Delete is not gated by checkLogin; this click only opens the dialog.
			this.activity.showDeleteDialog();
			MobclickAgent.onEvent(this.activity.getApplicationContext(), "500010");
			break;
		}
	}
}
