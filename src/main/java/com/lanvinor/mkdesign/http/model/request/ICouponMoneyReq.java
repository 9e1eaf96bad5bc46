/*
 * Asks for a coupon's money amount. It sends the coupon as PrimaryTicks with a SKU, works id and
 * count, and optionally a cart list as a JSON array under list.
 */
package com.lanvinor.mkdesign.http.model.request;

import com.lanvinor.mkdesign.http.model.OrderCoupon;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击“选择优惠券”时，获取优惠券金额
 */
public class ICouponMoneyReq extends BaseRequest {

	public ICouponMoneyReq(ArrayList<OrderCoupon> selectCart, String coupon, String skuId, String worksId, int num) {
		setUseJsonStreamer(true);

		JSONArray array = new JSONArray();
		// With a null cart list the list key is left out entirely and only the coupon, SKU, works
		// id and count are sent.
		if (selectCart != null) {
			try {
				for (int i = 0, size = selectCart.size(); i < size; i++) {

					JSONObject object = new JSONObject();
					// Each cart entry here uses the keys Num and CartId, not the Key/Value pairs
					// used by the other coupon and order requests.
					object.put("Num", selectCart.get(i).Num);
					object.put("CartId", selectCart.get(i).CartId);

					array.put(object);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			put("list", array);
		}

		put("PrimaryTicks", coupon);
		put("SkuId", skuId);
		put("WorksId", worksId);
		put("Num", num);
	}
}
