/*
 * Response to a share call, with a string Value.
 */
package com.lanvinor.mkdesign.http.model.response;

import com.google.gson.annotations.Expose;

/**分享是否成功 响应对象*/
public class IShareMoneyRes extends BaseResponse{
	@Expose
	public String Value;// 信息对象
}
