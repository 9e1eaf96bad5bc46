/*
 * Order-detail response whose Value is a BJson.
 */
package com.lanvinor.mkdesign.http.model.response;

import com.google.gson.annotations.Expose;
import com.lanvinor.mkdesign.http.model.BJson;

/**
 * 订单详情
 */
public class IOrderDetailRes extends BaseResponse{

	@Expose
	public BJson Value;// 信息对象
}
