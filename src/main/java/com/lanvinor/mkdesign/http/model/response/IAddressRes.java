/*
 * Response wrapper whose Value is a single AddressInfo.
 */
package com.lanvinor.mkdesign.http.model.response;

import com.google.gson.annotations.Expose;
import com.lanvinor.mkdesign.http.model.AddressInfo;

/**获取地址 响应对象*/
public class IAddressRes extends BaseResponse{
	@Expose
	public AddressInfo Value;// 信息对象
}
