/*
 * Password-recovery response with a string Value.
 */
package com.lanvinor.mkdesign.http.model.response;

import com.google.gson.annotations.Expose;

/**密码找回 响应对象*/
public class IUserPwdRetrieveRes extends BaseResponse{
	@Expose
	public String Value;// 信息对象
}
