/*
 * Handles the cart-count response for HomeActivity. For action 9990 with a successful result, it
 * stores Value as the UserSession points and asks the activity to refresh its cart count.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.http.model.response.ICartNumRes;
import com.lanvinor.mkdesign.view.account.UserSession;

/**
 * 获取购物车响应 <br>
 */
class HomeCartNumResponseHandler extends GsonHttpResponseHandler {
	final HomeActivity activity;

	HomeCartNumResponseHandler(HomeActivity activity, Class<?> dataClazz) {
		super(dataClazz);

		this.activity = activity;
	}

	@Override
	public void onActionMsg(String accessToken, int actionId, Object result, String errorMsg) {
		handleCartNumResponse(accessToken, actionId, (ICartNumRes) result, errorMsg);
	}

	public void handleCartNumResponse(String accessToken, int actionId, ICartNumRes result, String errorMsg) {
		// A failed result or any other action code leaves the stored points and the display
		// unchanged.
		switch (actionId) {
		case 9990:
			if (result != null && result.isSuccess()) {
				UserSession.getInstance().setPoints(result.Value);
				this.activity.refreshCartCount();
			}
			break;
		}
	}
}
