/*
 * Requests a page of the material library, sending fixed pageSize 5 and libraryNum 9.
 */
package com.lanvinor.mkdesign.http.model.request;

/**
 * 素材库接口
 */
public class IMateriaReq extends BaseRequest {

	public IMateriaReq(int pageIndex) {
		put("pageIndex", pageIndex);
		put("pageSize", 5);
		put("libraryNum", 9);
	}
}
