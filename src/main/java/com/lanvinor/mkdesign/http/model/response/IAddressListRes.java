/*
 * Response wrapper whose Value is a list of AddressInfo entries.
 */
package com.lanvinor.mkdesign.http.model.response;

import com.google.gson.annotations.Expose;
import com.lanvinor.mkdesign.http.model.AddressInfo;

import java.util.ArrayList;

/**获取地址列表 响应对象*/
public class IAddressListRes extends BaseResponse{
	@Expose
	public ArrayList<AddressInfo> Value;// 信息对象
}
