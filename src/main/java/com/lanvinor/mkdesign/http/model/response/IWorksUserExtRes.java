/*
 * Fetch-or-create works response whose Value is a WorksUserExt.
 */
package com.lanvinor.mkdesign.http.model.response;

import com.google.gson.annotations.Expose;
import com.lanvinor.mkdesign.http.model.WorksUserExt;

/** 获取、创建作品 响应对象*/
public class IWorksUserExtRes extends BaseResponse{

	@Expose
	public WorksUserExt Value;
}
