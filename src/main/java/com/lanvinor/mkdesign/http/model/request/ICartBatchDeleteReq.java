/*
 * Asks to delete every cart item whose id is in the given list, sent under listCartId.
 */
package com.lanvinor.mkdesign.http.model.request;

import java.util.ArrayList;

/**
 * 删除购物车接口（一个或多个）
 */
public class ICartBatchDeleteReq extends BaseRequest {

	public ICartBatchDeleteReq(ArrayList<String> deleteList) {
		put("listCartId", deleteList);
	}
}
