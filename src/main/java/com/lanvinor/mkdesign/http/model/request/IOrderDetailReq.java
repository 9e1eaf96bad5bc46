/*
 * Fetches one order's details; the order id goes under primaryId.
 */
package com.lanvinor.mkdesign.http.model.request;

/**
 * 查询订单详情
 */
public class IOrderDetailReq extends BaseRequest {

	public IOrderDetailReq(String orderId) {
		put("primaryId", orderId);
	}
}
