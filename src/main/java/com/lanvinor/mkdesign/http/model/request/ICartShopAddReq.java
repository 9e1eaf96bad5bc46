package com.lanvinor.mkdesign.http.model.request;

/**
 * 添加购物车接口
 */
public class ICartShopAddReq extends BaseRequest {

	/**
	 * 
	 * @param skuId
	 *            SkuId
	 * @param wkId
	 *            作品ID
	 */
	public ICartShopAddReq(String skuId, String wkId) {
		put("skuId", skuId);
		put("worksId", wkId);
		// The quantity is always one for each add.
		put("num", 1);
	}
}
