/*
 * Requests a WeChat signature for an order, sending it with the client IP.
 */
package com.lanvinor.mkdesign.http.model.request;

/**
 * 获取微信签名接口
 */
public class IOrderPayWechatReq extends BaseRequest {

	public IOrderPayWechatReq(String orderid, String ip) {
		put("primaryId", orderid);
		put("clientIp", ip);
	}
}
