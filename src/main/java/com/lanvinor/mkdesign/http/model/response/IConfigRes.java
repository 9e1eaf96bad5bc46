/*
 * Response wrapper whose Value is a BaseConfig.
 */
package com.lanvinor.mkdesign.http.model.response;

import com.google.gson.annotations.Expose;
import com.lanvinor.mkdesign.http.model.BaseConfig;

/**获取配置信息 响应对象*/
public class IConfigRes extends BaseResponse{
	@Expose
	public BaseConfig Value;// 信息对象
}
