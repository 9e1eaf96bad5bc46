/*
 * Registration response whose Value is a RegisterInfo.
 */
package com.lanvinor.mkdesign.http.model.response;

import com.google.gson.annotations.Expose;
import com.lanvinor.mkdesign.http.model.RegisterInfo;

/**注册 响应对象*/
public class IUserRegisterRes extends BaseResponse{
	@Expose
	public RegisterInfo Value;// 信息对象
}
