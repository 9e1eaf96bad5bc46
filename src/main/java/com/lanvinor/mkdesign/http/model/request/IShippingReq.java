/*
 * Builds a shipping-cost request that carries only the country id.
 */
package com.lanvinor.mkdesign.http.model.request;

/** 
 * 国家运费 请求对象 
 */
public class IShippingReq extends BaseRequest {

	public IShippingReq(String countryId){
		put("countryId", countryId);
	}
}
