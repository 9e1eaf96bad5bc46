/*
 * Response wrapper whose Value is a list of Logistics entries.
 */
package com.lanvinor.mkdesign.http.model.response;

import com.google.gson.annotations.Expose;
import com.lanvinor.mkdesign.http.model.Logistics;

import java.util.ArrayList;

/** 获取用户物流信息  响应对象*/
public class ILogisticsRes extends BaseResponse{

	@Expose
	public ArrayList<Logistics> Value;
}
