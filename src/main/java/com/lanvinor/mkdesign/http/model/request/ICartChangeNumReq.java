package com.lanvinor.mkdesign.http.model.request;

/**
 * 修改购物车数量接口
 */
public class ICartChangeNumReq extends BaseRequest {

	/**
	 * The cardId argument is sent as CartId. num is the new quantity.
	 */
	public ICartChangeNumReq(String cardId, int num) {
		put("CartId", cardId);
		put("num", num);
	}
}
