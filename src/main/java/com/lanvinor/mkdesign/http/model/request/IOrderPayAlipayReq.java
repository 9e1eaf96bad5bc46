/*
 * Requests an Alipay signature for an order id, sent as primaryId.
 */
package com.lanvinor.mkdesign.http.model.request;

/**
 * 支付宝签名接口
 */
public class IOrderPayAlipayReq extends BaseRequest {

	public IOrderPayAlipayReq(String orderid) {
		put("primaryId", orderid);
	}
}
