/*
 * Asks whether an order is paid, sent as primaryId.
 */
package com.lanvinor.mkdesign.http.model.request;

/**
 * 判断订单是否支付
 */
public class IOrderIsPayReq extends BaseRequest {

	public IOrderIsPayReq(String primaryId) {

		put("primaryId", primaryId);
	}
}
