/*
 * Requests one page of a material topic, with the page size fixed at 15.
 */
package com.lanvinor.mkdesign.http.model.request;

/**
 * 素材库专题
 */
public class IMateriaSubReq extends BaseRequest {

	public IMateriaSubReq(int pageIndex, String typesId) {
		put("typesId", typesId);
		put("pageIndex", pageIndex);
		put("pageSize", 15);
	}
}
