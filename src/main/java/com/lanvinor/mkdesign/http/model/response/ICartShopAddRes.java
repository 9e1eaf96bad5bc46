/*
 * Response wrapper whose Value is the string returned by a cart-add call.
 */
package com.lanvinor.mkdesign.http.model.response;

import com.google.gson.annotations.Expose;

/**购物车添加 响应对象*/
public class ICartShopAddRes extends BaseResponse{
	@Expose
	public String Value;// 信息对象
}
