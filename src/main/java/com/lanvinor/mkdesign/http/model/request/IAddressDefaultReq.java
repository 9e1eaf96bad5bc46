/*
 * Sends only addressId, on top of the base fields, to set that address as the default.
 */
package com.lanvinor.mkdesign.http.model.request;

/**
 * 设置默认收件信息接口
 */
public class IAddressDefaultReq extends BaseRequest {

	public IAddressDefaultReq(String AddressId) {
		put("addressId", AddressId);
	}
}
