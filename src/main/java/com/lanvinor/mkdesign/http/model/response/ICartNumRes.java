/*
 * Response wrapper whose Value is the cart count as a plain int, which stays 0 if never set.
 */
package com.lanvinor.mkdesign.http.model.response;

import com.google.gson.annotations.Expose;

/**获取购物车数量 响应对象*/
public class ICartNumRes extends BaseResponse{
	@Expose
	public int Value;// 信息对象
}
