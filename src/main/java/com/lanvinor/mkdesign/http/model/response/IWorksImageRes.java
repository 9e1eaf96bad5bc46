/*
 * Works-image upload response whose Value is a WorksImage.
 */
package com.lanvinor.mkdesign.http.model.response;

import com.google.gson.annotations.Expose;
import com.lanvinor.mkdesign.http.model.WorksImage;

/** 上传作品图片 响应对象*/
public class IWorksImageRes extends BaseResponse{

	@Expose
	public WorksImage Value;
}
