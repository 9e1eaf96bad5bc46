/*
 * Queries logistics for one order, sent as primaryId.
 */
package com.lanvinor.mkdesign.http.model.request;

/**
 * 物流查询
 */
public class ILogisticsCheckReq extends BaseRequest {

	public ILogisticsCheckReq(String primaryId) {
		put("primaryId", primaryId);
	}
}
