/*
 * Deletes one address, sent as AddressId.
 */
package com.lanvinor.mkdesign.http.model.request;

/**
 * 删除收件地址
 */
public class IDeleteAddressReq extends BaseRequest {

	public IDeleteAddressReq(String addressId) {
		put("AddressId", addressId);
	}
}
