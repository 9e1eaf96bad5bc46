package com.lanvinor.mkdesign.http.model.request;

/**
 * 修改购物车数量接口
 */
public class ICartChangeNumReq extends BaseRequest {

	/**
	 * The cartId argument is sent as CartId. num is the new quantity.
	 */
	public ICartChangeNumReq(String cartId, int num) {
		put("CartId", cartId);
		put("num", num);
	}
}
