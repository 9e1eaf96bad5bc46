/*
 * Login response whose Value is a UserInfo.
 */
package com.lanvinor.mkdesign.http.model.response;

import com.google.gson.annotations.Expose;
import com.lanvinor.mkdesign.http.model.UserInfo;

/**用户登录 响应对象*/
public class IUserLoginRes extends BaseResponse{
	
	@Expose
	public UserInfo Value;
}
