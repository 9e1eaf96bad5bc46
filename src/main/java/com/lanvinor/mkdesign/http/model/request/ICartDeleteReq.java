/*
 * Deletes one cart item, sent as CartId.
 */
package com.lanvinor.mkdesign.http.model.request;

/**
 * 删除购物车接口（一个）
 */
public class ICartDeleteReq extends BaseRequest {

	public ICartDeleteReq(String id) {
		put("CartId", id);
	}
}
