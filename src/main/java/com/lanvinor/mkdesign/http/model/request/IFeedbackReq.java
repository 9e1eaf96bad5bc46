package com.lanvinor.mkdesign.http.model.request;

/**
 * 反馈
 */
public class IFeedbackReq extends BaseRequest {

	public IFeedbackReq(String contents, String contact, String userId) {
		put("contents", contents);
		put("contact", contact);
		// This hard-coded version matches CLIENT_VERSION in BaseRequest, so both change together.
		put("userVersion", "1.05");
		put("userid", userId);
	}
}
