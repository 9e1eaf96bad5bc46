/*
 * Forces a coupon onto order detail lines. Each line becomes a Key/Value pair of cart id and
 * quantity, and details must be non-null.
 */
package com.lanvinor.mkdesign.http.model.request;

import com.lanvinor.mkdesign.http.model.BJson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 强制应用优惠券，得到优惠金额 没有其他推荐优惠券的券号
 */
public class INotPayCouponReq extends BaseRequest {

	public INotPayCouponReq(String coupon, ArrayList<BJson.Detailed> details) {
		setUseJsonStreamer(true);
		put("coupon", coupon);
		int size = details.size();
		JSONArray list = new JSONArray();
		for (int i = 0; i < size; i++) {
			JSONObject value = new JSONObject();
			// The try sits inside the loop, so a failed put still adds a partly filled object and
			// the loop goes on to the next line.
			try {
				value.put("Key", details.get(i).CartId);
				value.put("Value", details.get(i).Num);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			list.put(value);
		}
		// Unlike ICartCouponReq, the array is put as its string form, so selectCart carries one
		// JSON text value rather than a nested array.
		put("selectCart", list.toString());
	}
}
