/*
 * Applies a coupon code to the selected cart items. With JSON streaming on, the items go as an
 * array under selectCart, each a Key/Value pair of cart id and quantity.
 */
package com.lanvinor.mkdesign.http.model.request;

import com.lanvinor.mkdesign.http.model.Cart;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 应用优惠券，得到优惠金额
 */
public class ICartCouponReq extends BaseRequest {

	public ICartCouponReq(String coupon, ArrayList<Cart> buy) {
		setUseJsonStreamer(true);
		// 优惠券号
		put("coupon", coupon);

		org.json.JSONArray list = new org.json.JSONArray();
		try {
			for (int i = 0, size = buy.size(); i < size; i++) {
				org.json.JSONObject obj = new org.json.JSONObject();
				obj.put("Key", buy.get(i).CartId);
				obj.put("Value", buy.get(i).Num);
				list.put(obj);
			}
		} catch (JSONException e) {
			// A JSON error ends the loop early; the items added before it are still sent.
			e.printStackTrace();
		}

		put("selectCart", list);
	}
}
