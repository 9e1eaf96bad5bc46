/*
 * Response wrapper whose Value is one LogisticsOrder.
 */
package com.lanvinor.mkdesign.http.model.response;

import com.google.gson.annotations.Expose;
import com.lanvinor.mkdesign.http.model.LogisticsOrder;

/** 获取某个物流号物流信息  响应对象*/
public class ILogisticsCheckRes extends BaseResponse{

	@Expose
	public LogisticsOrder Value;
}
