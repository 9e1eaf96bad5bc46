/*
 * Builds an add-address request from the twelve given strings, each put under its own key on top
 * of the base fields.
 */
package com.lanvinor.mkdesign.http.model.request;

import com.lanvinor.mkdesign.view.account.UserSession;

/**
 * 新增收件地址
 */
public class IAddressNewReq extends BaseRequest {

	public IAddressNewReq(String countryId, String lastName, String firstName, String phone, String address2,
			String address1, String city, String area, String villages, String zipCode, String companyName,
			String telePhone) {
		// The base already adds the session user id under AppConfig.userIdKey; this puts the same
		// session id again under the literal key UserId.
		put("UserId", UserSession.getInstance().getUserId());
		put("countryId", countryId);
		put("LastName", lastName);
		put("FirstName", firstName);
		put("Phone", phone);
		put("Address2", address2);
		put("Address1", address1);
		put("City", city);
		put("Area", area);
		put("Villages", villages);
		put("zipCode", zipCode);
		put("companyName", companyName);
		put("TelePhone", telePhone);

	}
}
