/*
 * Response wrapper whose Value is a CouponInfo for the cart.
 */
package com.lanvinor.mkdesign.http.model.response;

import com.google.gson.annotations.Expose;
import com.lanvinor.mkdesign.http.model.CouponInfo;

/**购物车优惠券 响应对象*/
public class ICartCouponRes extends BaseResponse{
	@Expose
	public CouponInfo Value;// 信息对象
}
