/*
 * Response wrapper whose Value is a UserInfo, the same shape as IUserLoginRes.
 */
package com.lanvinor.mkdesign.http.model.response;

import com.google.gson.annotations.Expose;
import com.lanvinor.mkdesign.http.model.UserInfo;

/**获取或设定用户登录信息*/
public class ILoginRes extends BaseResponse {

	@Expose
	public UserInfo Value;
}
