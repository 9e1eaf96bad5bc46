/*
 * Requests one page of orders, 20 per page, with isUnComplete fixed at 0.
 */
package com.lanvinor.mkdesign.http.model.request;

/**
 * 获取订单列表接口
 */
public class IOrderListReq extends BaseRequest {

	public IOrderListReq(int pageIndex) {
		put("pageIndex", pageIndex);
		put("pageSize", 20);
		put("isUnComplete", 0);
	}
}
