/*
 * Password-change response with a string Value.
 */
package com.lanvinor.mkdesign.http.model.response;

import com.google.gson.annotations.Expose;

/**修改用户密码 响应对象*/
public class IUserPwdChangeRes extends BaseResponse{
	@Expose
	public String Value;// 信息对象
}
