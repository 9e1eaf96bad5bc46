/*
 * Sends feedback text and contact details, tagged with CLIENT_VERSION as userVersion and the given
 * id as userid.
 */
package com.lanvinor.mkdesign.http.model.request;

/**
 * 反馈
 */
public class IFeedbackReq extends BaseRequest {

	public IFeedbackReq(String contents, String contact, String userId) {
		put("contents", contents);
		put("contact", contact);
		put("userVersion", CLIENT_VERSION);
		put("userid", userId);
	}
}
