package com.lanvinor.mkdesign.http.model.request;

/**
 * 关闭订单
 */
public class IOrderCloseReq extends BaseRequest {

	public IOrderCloseReq(String primaryId) {
		put("primaryId", primaryId);
	}
}
