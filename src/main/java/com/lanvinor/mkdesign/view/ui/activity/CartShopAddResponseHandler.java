/*
 * Handles the add-to-cart response for DesignDescActivity. For any action it shows the count text
 * and clears the activity's addToCartHandler. For action 9990 it adds one to the UserSession
 * points and shows the new total in the count text.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.http.model.response.ICartShopAddRes;
import com.lanvinor.mkdesign.view.account.UserSession;

/**
 * 添加到购物车的结果回调 <br>
 */
class CartShopAddResponseHandler extends GsonHttpResponseHandler {

	final DesignDescActivity activity;

	CartShopAddResponseHandler(DesignDescActivity activity, Class<?> dataClazz) {
		super(dataClazz);

		this.activity = activity;
	}

	@Override
	public void onActionMsg(String accessToken, int actionId, Object result, String errorMsg) {
		handleCartShopAddResponse(accessToken, actionId, (ICartShopAddRes) result, errorMsg);
	}

	public void handleCartShopAddResponse(String accessToken, int actionId, ICartShopAddRes result, String errorMsg) {
		this.activity.countText.setVisibility(View.VISIBLE);
		// The reference is cleared before the switch, so this happens for every action code,
		// including failures.
		this.activity.addToCartHandler = null;
		switch (actionId) {
		case 9990:
			UserSession.getInstance().addPoints(1);
			this.activity.countText.setText(Integer.toString(UserSession.getInstance().getPoints()));
			break;
		}
	}
}
