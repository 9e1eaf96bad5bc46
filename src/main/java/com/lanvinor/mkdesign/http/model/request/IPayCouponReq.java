/*
 * Forces a coupon onto a single SKU and works id and asks for the discount, with JSON streaming
 * on.
 */
package com.lanvinor.mkdesign.http.model.request;

/**
 * 强制应用优惠券，得到优惠金额 没有其他推荐优惠券的券号
 */
public class IPayCouponReq extends BaseRequest {

	public IPayCouponReq(String coupon, String skuId, String worksId) {
		setUseJsonStreamer(true);
		// 优惠券号
		put("coupon", coupon);
		put("SkuId", skuId);
		put("WorksId", worksId);
	}
}
