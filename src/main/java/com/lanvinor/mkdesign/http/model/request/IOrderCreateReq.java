/*
 * Creates an order from a pay type, address, logistics config and optional cart items, plus coupon
 * and single-item fields. JSON streaming is on so the cart list goes as a nested array.
 */
package com.lanvinor.mkdesign.http.model.request;

import com.lanvinor.mkdesign.http.model.Cart;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建订单(运用购物车，优惠券参数)
 */
public class IOrderCreateReq extends BaseRequest {

	public IOrderCreateReq(int payType, String addressId, String logisticsConfgId, ArrayList<Cart> buy, String coupon,
			String primaryTicks, String skuId, String worksId, int num) {
		setUseJsonStreamer(true);
		put("ordersSources", 3);
		put("payCurrencyId", payType);
		put("addressId", addressId);
		put("logisticsConfgId", logisticsConfgId);

		JSONArray array = new JSONArray();
		// A null cart list leaves out CartList entirely, while the coupon, PrimaryTicks, SkuId,
		// WorksId and Num fields are always added.
		if (buy != null) {
			try {
				for (int i = 0, size = buy.size(); i < size; i++) {

					JSONObject object = new JSONObject();
					object.put("Key", buy.get(i).CartId);
					object.put("Value", buy.get(i).Num);

					array.put(object);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			put("CartList", array);
		}

		put("coupon", coupon);

		put("PrimaryTicks", primaryTicks);
		put("SkuId", skuId);
		put("WorksId", worksId);
		put("Num", num);

	}
}
