/*
 * Builds an address-update request by handing thirteen address fields to put, each under its own
 * key.
 */
package com.lanvinor.mkdesign.http.model.request;

/** 
 * 修改地址 请求对象 
 */
public class IUpdateAddressReq extends BaseRequest {

	/**
	 * address2 comes before address1 in this parameter list, so positional callers must pass them
	 * in that order or the two lines swap.
	 */
	public IUpdateAddressReq(String addressId,
			String countryId,
			String lastName,
			String firstName,
			String phone,
			String address2,
			String address1,
			String city,
			String area,
			String villages,
			String zipCode,
			String companyName,
			String telephone){
		put("addressId", addressId);
		put("countryId", countryId);
		put("lastName", lastName);
		put("firstName", firstName);
		put("phone", phone);
		put("address2", address2);
		put("address1", address1);
		put("city", city);
		put("area", area);
		// This key is "Villages" with a capital V, while the other keys start lower-case. Keep the
		// spelling unchanged when editing.
		put("Villages", villages);
		put("zipCode", zipCode);
		put("companyName", companyName);
		put("telephone", telephone);
	}
	
}
