/*
 * Avatar-upload response with a string Value.
 */
package com.lanvinor.mkdesign.http.model.response;

import com.google.gson.annotations.Expose;

/**上传用户头像 响应对象*/
public class IUserPhotoRes extends BaseResponse{
	@Expose
	public String Value;// 信息对象
}
