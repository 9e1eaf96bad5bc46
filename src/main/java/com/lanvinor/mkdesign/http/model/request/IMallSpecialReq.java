/*
 * Requests one page of mall specials, with the page size fixed at 20.
 */
package com.lanvinor.mkdesign.http.model.request;

/**
 * 商城首页特卖接口
 */
public class IMallSpecialReq extends BaseRequest {

	/**
	 * 
	 * @param pageIndex
	 *            页码
	 */
	public IMallSpecialReq(int pageIndex) {

		put("pageIndex", pageIndex);
		put("pageSize", 20);
	}
}
