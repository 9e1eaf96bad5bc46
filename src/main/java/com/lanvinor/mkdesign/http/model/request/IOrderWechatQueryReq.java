/*
 * Queries WeChat payment status for an order id, sent as primaryId.
 */
package com.lanvinor.mkdesign.http.model.request;

/**
 * 微信异步ID查询支付状态
 */
public class IOrderWechatQueryReq extends BaseRequest {

	public IOrderWechatQueryReq(String orderid) {

		put("primaryId", orderid);
	}
}
