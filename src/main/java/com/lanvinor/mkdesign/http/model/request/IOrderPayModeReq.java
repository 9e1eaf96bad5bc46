/*
 * Changes an order's payment mode, sending the mode as modeId.
 */
package com.lanvinor.mkdesign.http.model.request;

/**
 * 修改支付模式
 */
public class IOrderPayModeReq extends BaseRequest {

	public IOrderPayModeReq(String orderid, String payment) {
		put("primaryId", orderid);
		put("modeId", payment);
	}
}
